package csm.core.policy.VNS;

import csm.core.policy.EventObject;
import csm.util.net.VNetPacket;
import csm.util.structure.D2Matrix;

public class PacketSendEvent extends EventObject
{
	/************************************************/
	/*参数变量
	/************************************************/
	// the packet to send
	private VNetPacket packet;
	
	// is to relay the packet
	private boolean relay;
	
	//the source CHS cid
	private String srcCHSID;
	
	//the transmission type (for response packet relay)
	private int transmitType;
	
	// <cid, did>
	private D2Matrix<String, String> targetTable;
	
	//the number of packets actually broadcasted
	private int issuedNum=0;
	
	//incrase the number of issued packets
	public void incIssuedNum(int num)
	{
		if (this.issuedNum>=0 && num>=0)
			this.issuedNum += num;
		else
			this.issuedNum = -1;
	}
	
	//incrase the number of issued packets
	public void incIssuedNum()
	{
		this.incIssuedNum(1);
	}
	
	//get the number of issued packets
	public int getIssuedNum()
	{
		return this.issuedNum;
	}
	
	/************************************************/
	/*存取器
	/************************************************/
	//get the packet
	public VNetPacket getPacket()
	{
		return this.packet;
	}
	
	//is there a relay
	public boolean isRelay()
	{
		return this.relay;
	}
	
	//get the source CHS cid
	public String getSrcCHSID()
	{
		return this.srcCHSID;
	}
	
	//get the target table
	public D2Matrix<String, String> getTargetTable()
	{
		return this.targetTable;
	}
	
	/************************************************/
	/*构造函数
	/************************************************/
	//initialize the event
	public PacketSendEvent(D2Matrix<String, String> targetTable, VNetPacket packet)
	{
		this.targetTable=targetTable;
		this.packet=packet;
		this.relay=false;
		this.srcCHSID=null;
	}
	
	//initialize the event (the DID is used as the CID of the target)
	public PacketSendEvent(String srcCID, String srcDID, VNetPacket packet)
	{
		this.targetTable=new D2Matrix<String,String>();
		this.targetTable.addBelong(srcDID, srcDID);
		this.packet=packet;
		this.relay=false;
		this.srcCHSID=null;
	}
	
	//for packet relay
	public PacketSendEvent(String srcCHSCID, int transmitType, VNetPacket packet)
	{
		this.packet=packet;
		this.relay=true;
		this.srcCHSID=srcCHSCID;
		this.transmitType=transmitType;
	}
	
	//get the event type
	public Class getEventType()
	{
		return this.getClass();
	}
	
	//get the transmission type
	public int getTransmitType()
	{
		return this.transmitType;
	}
}
