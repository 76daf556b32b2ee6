/*
 * Event that asks a channel to send a packet; a null address list marks a broadcast, which is what
 * DefaultSendEntry.broadcast builds.
 */
package csm.core.policy.CHS;

import csm.core.policy.EventObject;
import csm.util.net.ChannelAddress;
import csm.util.net.VNetPacket;

import java.util.List;

/**
 * <p>Title: csm</p>
 * <p>Description: 实现CHService的数据发送事件</p>
 */

public class DataSendEvent
    extends EventObject{

    //目标地址列表（为null表示广播）
	private List<ChannelAddress> address;
	//网络数据报文
	private VNetPacket packet;

	public Class getEventType() {return this.getClass();}

	public DataSendEvent(List<ChannelAddress> address,VNetPacket packet){
		this.address=address;
		this.packet=packet;
	}

	public List<ChannelAddress> getAddresses(){return address;}

	public VNetPacket getPacket(){return packet;}

	/**
	 * Only null counts as broadcast; an empty list is a unicast to no one.
	 */
	public boolean isBroadcast(){
		if(address==null) return true;
		return false;
	}
}
