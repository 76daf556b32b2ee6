/*
 * Carries the packets of a VNetService over a serial line as a ChannelService. A serial line is
 * point to point, so a broadcast and a unicast both write the packet's bytes to the port; a reader
 * thread hands the port's input to the receive entry, which parses one packet after another. The
 * port's name is the system property csm.com.port.
 */
package csm.core.component;

import csm.core.policy.CHS.DefaultDataSendPolicy;
import csm.notation.Module;
import csm.util.CSMThread;
import csm.util.Log;
import csm.util.net.ChannelAddress;
import csm.util.net.GeneralChannelAddress;

import com.fazecast.jSerialComm.SerialPort;

@Module
public class COMChannel extends AbstractChannel {
	private static final long serialVersionUID = 1L;

	public static final String PORT_PROPERTY = "csm.com.port";

	private String portName = System.getProperty(PORT_PROPERTY, "/dev/ttyS0");
	private transient SerialPort port = null;

	private class PacketListener extends CSMThread{
		@Override
		public void csm_work() {
			GeneralChannelAddress ca = new GeneralChannelAddress();
			ca.setObjValue(portName);
			_channelService.receiveEntry.dataReceived(ca, port.getInputStream());
		}
	}

	protected CSMThread openLink() {
		port = SerialPort.getCommPort(portName);
		// a fully blocking read was seen to hang on a pseudo-terminal
		port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 0, 0);
		if(!port.openPort()) {
			Log.error("Can not open the serial port " + portName);
			return null;
		}
		return new PacketListener();
	}

	protected void closeLink() {
		port.closePort();
	}

	/**
	 * Writes the packet's bytes to the port; false when they could not all be written.
	 */
	private synchronized boolean write(byte[] data) {
		if(!active) return false;
		return port.writeBytes(data, data.length) == data.length;
	}

	protected void sendToAll(byte[] data) {
		write(data);
	}

	protected boolean sendTo(ChannelAddress address, byte[] data) {
		return write(data);
	}

	public COMChannel(){
		super(new DefaultDataSendPolicy());
	}

}
