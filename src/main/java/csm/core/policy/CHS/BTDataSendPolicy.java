/*
 * Send policy for Bluetooth channels: it handles only DataSendEvents, broadcasts the packet bytes
 * when there is no address list, and otherwise unicasts them to each listed address.
 */
package csm.core.policy.CHS;

import csm.core.policy.IEventObject;
import csm.util.Log;
import csm.util.net.ChannelAddress;
import csm.util.net.VNetPacket;

import java.util.List;

/**
 * <p>Title: csm</p>
 * <p>Description: 包装成CHService在BlueTooth网络发送数据 </p>
 */

public class BTDataSendPolicy
    extends CHServicePolicy{

	public boolean fire(IEventObject event) {
		// 只对DataSendEvent 类型数据发送事件进行处理
		if(!(event instanceof DataSendEvent)) return true;
		Log.debug("DataSendEvent received");
		DataSendEvent dse = (DataSendEvent) event;
		//输入数据转换
		VNetPacket packet = dse.getPacket();
		if(dse.isBroadcast()){
			//如果数据发送在广播消息队列，则直接广播
			channelService.broadcastEntry.broadcast(packet.getPacketData());
			// Both branches return false, which ends dispatch, so any send policy after this one
			// never sees the event.
			return false;
		}else{
			//如果数据不在广播消息队列，则向目标地址逐个单播
			// 返回TODO：返回成功数目尚未实现
			List<ChannelAddress> addrs = dse.getAddresses();
			channelService.unicastEntry.unicast(addrs, packet.getPacketData());
			return false;
		}
	}

	@Override
	public String[] getSupportedCHSTypeNames() {
		// Declares support for the type name BlueTooth only.
		String[] typeNames = new String[1];
		typeNames[0] = "BlueTooth";
		return typeNames;
	}
}
