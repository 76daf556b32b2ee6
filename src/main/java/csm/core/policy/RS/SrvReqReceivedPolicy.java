/*
 * Runs a received service request against local entities. Unless the request is unilateral, it
 * collects the invocation results into a result form and sends that form back to the requestor's
 * DID through the virtual-network service. Both rootService and vnetService must be set before
 * fire runs.
 */
package csm.core.policy.RS;

import csm.core.policy.IEventObject;
import csm.desc.attribute.IGUID;
import csm.internal.SRRequestForm;
import csm.internal.SRResultForm;
import csm.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SrvReqReceivedPolicy extends RootServicePolicy
{
	@Override
	public boolean fire(IEventObject event)
	{
		if (event instanceof SrvReqReceivedEvent)
		{
			Log.debug("SrvReqReceivedEvent received");
			
			//cast the event
			SrvReqReceivedEvent te = (SrvReqReceivedEvent) event;
			
			SRRequestForm reqF=te.getRequestForm();
			
			String serviceTaxName=reqF.getServiceTaxName();
			String entryName=reqF.getEntryName();
			String methodName=reqF.getMethodName();
			Object[] args=reqF.getParamObj().getArguments();
			
			// A unilateral request invokes the method once per target CID and returns without
			// building or sending any response.
			if (reqF.isUnilateral())
			{
				//to broadcast the local service invocation
				for (String cid: te.getTargetCIDs())
				{
					rootService.executeEngine.invokeService(serviceTaxName, entryName, methodName, cid, args);
				}
				
				return true;
			}
			
			//to execute the invocation
			SRResultForm resultF=new SRResultForm(reqF);
			
			List<String> calleeCIDs=te.getTargetCIDs();
			List<Object> results=new ArrayList<Object>();
			// An ALL entry overrides the other targets: for targets [a, ALL] there is a single
			// invocation with ALL. Otherwise each CID is invoked in turn, and a null result list
			// is skipped.
			if (!calleeCIDs.contains(IGUID.ALL_VALUE))
			{
				//to execute method on unique cid
				for (String cid: calleeCIDs)
				{
						//execute the request object
						List<Object> r=this.rootService.executeEngine.invokeService(serviceTaxName, entryName, methodName, cid, args);
						
						//add the return result
						if (r!=null)
							results.addAll(r);
				}
			}
			else
			{
					//execute the request object
					results=this.rootService.executeEngine.invokeService(serviceTaxName, entryName, methodName, IGUID.ALL_VALUE, args);
			}

			resultF.getParamObj().addResults(results);			
			this.vnetService.sendEntry.sendServiceResponse(null, te.getRequestorDID(), resultF);
		}
		// Returns true for every event, whether it matched or not.
		return true;
	}
}
