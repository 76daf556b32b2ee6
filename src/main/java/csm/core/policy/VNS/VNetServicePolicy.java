/*
 * Base for the virtual-network policies, holding the VNet and root services that subclasses use
 * inside fire.
 */
package csm.core.policy.VNS;

import csm.core.policy.AbstractPolicyObject;
import csm.core.service.VNetService;
import csm.meta.RootService;

public abstract class VNetServicePolicy extends AbstractPolicyObject
{
	/**
	 * Both stay null until set, and the subclasses dereference them, so set both before
	 * dispatching events.
	 */
	protected VNetService vnetService = null;
	protected RootService rootService = null;
	
	//set the vnet service object
	public void setVNetServiceObject(VNetService vnetService)
	{
		this.vnetService = vnetService;
	}
	
	//set the root service object
	public void setRootService(RootService rootService)
	{
		this.rootService = rootService;
	}
}
