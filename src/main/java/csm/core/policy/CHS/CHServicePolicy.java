/*
 * Base for channel-service policies. It holds the channel service the policy acts on and the
 * VNetService it passes data to; the owner sets both after construction and before any event is
 * fired.
 */
package csm.core.policy.CHS;

import csm.core.policy.AbstractPolicyObject;
import csm.core.service.ChannelService;
import csm.core.service.VNetService;

/**
 * <p>
 * Title: csm
 * </p>
 * <p>
 * Description: 为CSH服务接口策略提供基类
 * </p>
 */

public abstract class CHServicePolicy extends AbstractPolicyObject {
	protected ChannelService channelService;

	protected VNetService netService;

	public void setChannelServiceObject(ChannelService chsObject) {
		channelService = chsObject;
	}

	public void setVNetService(VNetService netService) {
		this.netService = netService;
	}

	/**
	 * 功能描述：该处理方法支持的CHS类型名称（“*”为全类型，空表示不支持）
	 * 
	 * @return String[]
	 */
	public abstract String[] getSupportedCHSTypeNames();
}
