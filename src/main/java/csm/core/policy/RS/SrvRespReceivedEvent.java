package csm.core.policy.RS;

import csm.core.policy.EventObject;
import csm.internal.SRResultForm;

public class SrvRespReceivedEvent extends EventObject
{
	/************************************************/
	/*参数变量
	/************************************************/
	private SRResultForm resultForm;
		
	/************************************************/
	/*构造函数
	/************************************************/
	//initialize the event
	public SrvRespReceivedEvent(SRResultForm resultForm)
	{
		this.resultForm=resultForm;
	}
	
	//get the event type
	public Class getEventType()
	{
		return this.getClass();
	}

	//get the result form
	public SRResultForm getResultForm()
	{
		return this.resultForm;
	}	
}
