package csm.core.policy.RS;

import csm.core.policy.EventObject;
import csm.internal.SRRequestForm;
import csm.util.structure.D2Matrix;

public class SrvReqInteceptedEvent extends EventObject
{
	/************************************************/
	/*参数变量
	/************************************************/
	// <cid, did>
	private D2Matrix<String, String> IDTable;
	
	//sponsor cid
	private String sponsorCID;
	
	//sponsor did
	private String sponsorDID;
	
	//the request form
	private SRRequestForm reqForm;
	
	//the number of service requests actually issued
	private int issuedNum=0;
	
	//incrase the number of issued requests
	public void incIssuedNum(int num)
	{
		if (this.issuedNum>=0 && num>=0)
			this.issuedNum += num;
		else
			this.issuedNum = -1;
	}
	
	//incrase the number of issued requests
	public void incIssuedNum()
	{
		this.incIssuedNum(1);
	}
	
	//get the number of issued requests
	public int getIssuedNum()
	{
		return this.issuedNum;
	}
	
	/************************************************/
	/*存取器
	/************************************************/
	//get the IDTable
	public D2Matrix<String, String> getIDTable()
	{
		return this.IDTable;
	}
	
	//get the SponsorCID
	public String getSponsorCID()
	{
		return this.sponsorCID;
	}
	
	//get the SponsorDID
	public String getSponsorDID()
	{
		return this.sponsorDID;
	}
	
	//get the request form
	public SRRequestForm getReqForm()
	{
		return this.reqForm;
	}
	
	/************************************************/
	/*构造函数
	/************************************************/
	//initialize the event
	public SrvReqInteceptedEvent(String sponsorCID, String sponsorDID, D2Matrix<String, String> IDTable, SRRequestForm reqForm)
	{
		this.sponsorCID = sponsorCID;
		this.sponsorDID = sponsorDID;
		this.reqForm = reqForm;
		this.IDTable = IDTable;
	}
	
	//get the event type
	public Class getEventType()
	{
		return this.getClass();
	}
}
