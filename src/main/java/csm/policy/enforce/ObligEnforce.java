/*
 * Enforcement for obligation policies; active reports false and deactive does nothing.
 */
package csm.policy.enforce;

import csm.policy.ObligPolicy;
import csm.policy.Policy;

/**
 * 实现了IEnforcement接口,是ObligPolicy对应的enforcement执行算法
 * */
public class ObligEnforce implements IEnforcement{

	private ObligPolicy policy;
	
	@Override
	public void setPolicy(Policy policy) {
		// Throws ClassCastException for any policy that is not an ObligPolicy.
		this.policy = (ObligPolicy)policy;
		
	}

	@Override
	public boolean active() {
		return false;
	}

	@Override
	public void deactive() {		
	}
	
}
