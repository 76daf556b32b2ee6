/*
 * Base for the root-service policies, whose fire methods reach the root service and the
 * virtual-network service through these two fields.
 */
package csm.core.policy.RS;

import csm.core.policy.AbstractPolicyObject;
import csm.core.service.VNetService;
import csm.meta.RootService;

public abstract class RootServicePolicy extends AbstractPolicyObject
{
	/**
	 * Both stay null until their setters run, so call both setters before any event is dispatched.
	 */
	protected RootService rootService = null;
	protected VNetService vnetService = null;
	
	public void setRootServiceObject(RootService rootService)
	{
		this.rootService = rootService;
	}
	
	public void setVNetService(VNetService vnetService)
	{
		this.vnetService = vnetService;
	}
}
