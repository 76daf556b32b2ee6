package csm.policy.enforce;

import csm.policy.Policy;

/**
 * 所有Enforce执行策略与Policy策略对应的基接口.* */
public interface IEnforcement {

	/**
	 * 设置该执行策略对应的Policy.
	 */
	public void setPolicy(Policy policy);

	/**
	 * 执行Policy的运行逻辑
	 */

	public boolean active();

	/**
	 * 停止Policy的运行
	 */

	public void deactive();
}
