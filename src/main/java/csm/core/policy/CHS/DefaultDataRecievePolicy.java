/*
 * Receive policy for any channel type: it passes each received packet up to the VNetService unless
 * the packet's source domain ID equals this channel's own ID.
 */
package csm.core.policy.CHS;

import csm.core.policy.IEventObject;
import csm.util.Log;
import csm.util.net.PESourceInfo;
import csm.util.net.VNetPacket;

/**
 * <p>
 * Title: csm
 * </p>
 * <p>
 * Description: 实现通道服务DataReceivedEvent事件的服务处理策略
 * </p>
 */

public class DefaultDataRecievePolicy extends CHServicePolicy {

	public boolean fire(IEventObject event) {
		// 只对DataReceivedEvent 类型数据接收事件进行处理
		if (!(event instanceof DataReceivedEvent)){
			return true;
		}
		Log.debug("DataReceivedEvent received");
		DataReceivedEvent dre = (DataReceivedEvent) event;
		// 输入数据转换
		VNetPacket packet = dre.getPacket();
		// 检查是否由自己发送
		PESourceInfo pesi = (PESourceInfo) packet.parseElementOf(PESourceInfo.class);
		// For WifiChannel the own ID is null until lateInit registers, so before that every packet
		// with source info is passed up.
		if (pesi != null) {
			String sponsorDID = pesi.getSourceDID();
			// 如果不由自己发送则接收该数据，否则忽略该数据
			if(!sponsorDID.equals(channelService.manageEntry.getDomainID())){
				// netService must be set through setVNetService before any packet arrives.
				netService.receiveEntry.packetReceived(packet, dre.getCHSID(),
						dre.getSrcAddress(), dre.getTransmitType());
			}
			else {Log.warn("Pakect (send by myself) received.");}
		} else Log.error("Pakect has no PESourceInfo.");
		
		// Always returns true, so later policies still receive the event.
		return true;
	}

	@Override
	public String[] getSupportedCHSTypeNames() {
		String[] typeNames = new String[1];
		typeNames[0] = "*";
		return typeNames;
	}
}
