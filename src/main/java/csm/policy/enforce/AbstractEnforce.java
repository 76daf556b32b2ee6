/*
 * Abstract IEnforcement base; subclasses implement setPolicy, active and deactive.
 */
package csm.policy.enforce;

import csm.policy.Policy;

/**
 * 执行策略 
 * */
public abstract class AbstractEnforce implements IEnforcement{
	public abstract void setPolicy(Policy policy);

}
