package csm.core.policy.RS;

import csm.core.policy.IEventObject;
import csm.internal.SRRequestForm;
import csm.util.Log;
import csm.util.structure.D2Matrix;

public class SrvReqInteceptedPolicy extends RootServicePolicy
{
	@Override
	public boolean fire(IEventObject event)
	{
		if (this.vnetService == null) 
			return true;
		
		if (event instanceof SrvReqInteceptedEvent)
		{
			Log.debug("SrvReqInteceptedEvent received..");
			SrvReqInteceptedEvent te = (SrvReqInteceptedEvent) event;
			
			//get the IDTable
			D2Matrix<String,String> targetTable=te.getIDTable();
			
			//get the request form
			SRRequestForm reqForm = te.getReqForm();
			
			//to send the request
			int issueNum=this.vnetService.sendEntry.sendServiceRequest(targetTable,reqForm);
			
			//incrase the number of issued packets
			te.incIssuedNum(issueNum);
			
			Log.debug("packets sent number:"+te.getIssuedNum());
		}
		
		return true;
	}
}
