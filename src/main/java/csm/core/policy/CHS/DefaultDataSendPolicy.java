/*
 * Send policy for any channel type: it stamps route info onto each outgoing packet, then
 * broadcasts or unicasts the packet's bytes through the channel's entries.
 */
package csm.core.policy.CHS;

import csm.core.policy.IEventObject;
import csm.util.Log;
import csm.util.net.ChannelAddress;
import csm.util.net.PERouteInfo;
import csm.util.net.PacketElement;
import csm.util.net.VNetPacket;

import java.util.List;

/**
 * <p>
 * Title: csm
 * </p>
 * <p>
 * Description: 实现通道服务DataSendEvent事件的服务处理策略
 * </p>
 */

public class DefaultDataSendPolicy extends CHServicePolicy {

	public boolean fire(IEventObject event) {
		// 只对DataSendEvent 类型数据发送事件进行处理
		if (!(event instanceof DataSendEvent))
			return true;
		Log.debug("DataSendEvent received");
		DataSendEvent dse = (DataSendEvent) event;
		// 输入数据转换
		VNetPacket packet = dse.getPacket();

		PERouteInfo peri = null;
		// 设置数据包的UniDirectional标记
		if(packet.hasElement(PacketElement.ROUTE_INFO)) {
			peri = (PERouteInfo) packet.parseElementOf(PERouteInfo.class);
		} else {
			peri = new PERouteInfo(channelService.manageEntry.getDomainID(), 
					-1000);
			packet.setElement(peri);
		}
		// In both cases the previous hop is overwritten with this channel's domain ID before
		// sending.
		peri.setPreDID(channelService.manageEntry.getDomainID());
		
		// WifiChannel's manage entry reports false here, so on wifi the incUnidirection branch
		// runs.
		if (channelService.manageEntry.isUnidirection()){
		peri.markUnidirection();	
		}
		else{
		peri.incUnidirection();	
		}

		if (dse.isBroadcast()) {
			// 如果数据发送在广播消息队列，则直接广播
			channelService.broadcastEntry.broadcast(packet.getPacketData());
			Log.debug("Data broadcasted.");
		} else {
			// 如果数据不在广播消息队列，则向目标地址逐个单播
			// 返回TODO：返回成功数目尚未实现
			List<ChannelAddress> addrs = dse.getAddresses();
			channelService.unicastEntry.unicast(addrs, packet.getPacketData());
			Log.debug("Data unicasted.");
		}
		// Returns true, so any later send policy also receives the event.
		return true;

	}

	@Override
	public String[] getSupportedCHSTypeNames() {
		String[] typeNames = new String[1];
		typeNames[0] = "*";
		return typeNames;
	}
}
