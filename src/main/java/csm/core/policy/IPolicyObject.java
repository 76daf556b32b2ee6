/*
 * Contract for a policy; fire returns false to stop dispatch to later policies.
 */
package csm.core.policy;

/**
 * <p>Title: csm</p>
 * <p>Description: 为自定义服务策略提供接口</p>
 */

public interface IPolicyObject {
	boolean fire(IEventObject event);

}
