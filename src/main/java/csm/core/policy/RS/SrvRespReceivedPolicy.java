/*
 * Passes a received result form to the root service's interceptor entry, keyed by the form's
 * request signature.
 */
package csm.core.policy.RS;

import csm.core.policy.IEventObject;
import csm.internal.SRResultForm;
import csm.util.Log;

public class SrvRespReceivedPolicy extends RootServicePolicy
{
	@Override
	public boolean fire(IEventObject event)
	{
		if (event instanceof SrvRespReceivedEvent)
		{
			Log.debug("SrvRespReceivedEvent received");
			
			//cast the event
			SrvRespReceivedEvent te = (SrvRespReceivedEvent) event;
			
			//get the result form
			SRResultForm resultForm=te.getResultForm();
			
			//add the request result.
			this.rootService.interceptorEntry.addRequestResult(resultForm.getRequestSignature(), resultForm);
		}
		
		// Returns false for every event, matched or not, whereas the sibling policies return true.
		return false;
	}
}
