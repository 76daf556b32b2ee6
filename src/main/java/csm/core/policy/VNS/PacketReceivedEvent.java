package csm.core.policy.VNS;

import csm.core.policy.EventObject;
import csm.util.net.ChannelAddress;
import csm.util.net.VNetPacket;

public class PacketReceivedEvent extends EventObject
{
	/************************************************/
	/*参数变量
	/************************************************/
	//the received packet 
	private VNetPacket packet;
	
	//the source address
	private ChannelAddress srcAddress;
	
	//the receiving CHS's ID
	private String chsID;
	
	//the transmission type
	private int transmitType;

	/************************************************/
	/*构造函数
	/************************************************/
	//get the event type
	public Class getEventType()
	{
		return this.getClass();
	}
	
	//initialize the event
	public PacketReceivedEvent(VNetPacket packet, String chsID, ChannelAddress srcAddress, int transmitType)
	{
		this.packet=packet;
		this.srcAddress=srcAddress;
		this.chsID=chsID;
		this.transmitType = transmitType;
	}
	
	//given access to the packet
	public VNetPacket getPacket()
	{
		return this.packet;
	}

	//given access to the source address
	public ChannelAddress getSrcAddress()
	{
		return this.srcAddress;
	}
	
	//given access to the CHS's id
	public String getCHSID()
	{
		return this.chsID;
	}
	
	//give access to the transmission type
	public int getTransmitType()
	{
		return this.transmitType;
	}
}
