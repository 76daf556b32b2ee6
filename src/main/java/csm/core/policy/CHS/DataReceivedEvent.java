/*
 * Event fired when a channel receives a packet, carrying the parsed packet, the sender's channel
 * address and the channel's ID.
 */
package csm.core.policy.CHS;

import csm.core.policy.EventObject;
import csm.util.net.ChannelAddress;
import csm.util.net.VNetPacket;

/**
 * <p>Title: csm</p>
 * <p>Description: 实现CHService的数据接收事件</p>
 */

public class DataReceivedEvent
    extends EventObject{
	public static final int BROADCAST_DATA = 0;
	public static final int MULTICAST_DATA = 1;
	public static final int UNICAST_DATA = 2;

	/**
	 * Reports the runtime class, so a subclass reports itself.
	 */
	public Class getEventType() {return this.getClass();}

	//网络数据报文
	private VNetPacket packet;
	//数据发送通道地址
	private ChannelAddress srcAddress;
	//底层信道标识
	private String chsID;
	/**
	 * Defaults to unicast; the receive entries shown never change it, so policies see UNICAST_DATA
	 * unless a caller sets another value.
	 */
	private int transmitType = UNICAST_DATA;

	public DataReceivedEvent(VNetPacket packet,String chsID,ChannelAddress srcAddress){
		this.packet=packet;
		this.srcAddress=srcAddress;
		this.chsID=chsID;
	}

	public VNetPacket getPacket(){return packet;}

	public ChannelAddress getSrcAddress(){return srcAddress;}

	public String getCHSID(){return chsID;}

	public int getTransmitType() {
		return transmitType;
	}

	public void setTransmitType(int transmitType) {
		this.transmitType = transmitType;
	}

}
