/*
 * Obligation policy carrying a VNetService that subclasses read after setVNS.
 */
package csm.policy;

import csm.core.service.VNetService;

public class PIMPolicy extends ObligPolicy {
	
	protected VNetService vns;
	
	public void setVNS(VNetService vns) {
		this.vns = vns;
	}

}
