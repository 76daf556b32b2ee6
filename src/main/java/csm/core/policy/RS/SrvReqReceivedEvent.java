package csm.core.policy.RS;

import csm.core.policy.EventObject;
import csm.internal.SRRequestForm;

import java.util.List;

public class SrvReqReceivedEvent extends EventObject
{
	/************************************************/
	/*参数变量
	/************************************************/
	//the requestor DID
	private String requestorDID;
	
	//the target CIDs
	private List<String> targetCIDs;
	
	//the service request form
	private SRRequestForm requestForm;
	
	/************************************************/
	/*构造函数
	/************************************************/
	//initialize the event
	public SrvReqReceivedEvent(String requestorDID, List<String> targetCIDs, SRRequestForm requestForm)
	{
		this.requestorDID=requestorDID;
		this.targetCIDs=targetCIDs;
		this.requestForm=requestForm;
	}
	
	//get the event type
	public Class getEventType()
	{
		return this.getClass();
	}

	//get the request form
	public SRRequestForm getRequestForm()
	{
		return this.requestForm;
	}
	
	//get the target CIDs
	public List<String> getTargetCIDs()
	{
		return this.targetCIDs;
	}
	
	//get the requestor DID
	public String getRequestorDID()
	{
		return this.requestorDID;
	}
}
