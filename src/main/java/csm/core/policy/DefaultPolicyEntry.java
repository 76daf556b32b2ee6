/*
 * Keeps an ordered list of policy objects and passes each service event to them in the order they
 * were added.
 */
package csm.core.policy;

import csm.meta.Service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Title: csm</p>
 * <p>Description: 默认服务策略接口的实现</p>
 */

public class DefaultPolicyEntry implements Service.PolicyEntry {

	private static final long serialVersionUID = 1L;
	private List<IPolicyObject> policies = new ArrayList<IPolicyObject>();

	/**
	 * 功能描述：返回类名
	 */
	public String getTaxName() {
        return this.getClass().getName();
    }

	/**
	 * 功能描述：添加策略对象
	 * @param policy IPolicyObject
	 */
	public void addPolicy(IPolicyObject policy) {
		policies.add(policy);
	}

	/**
	 * 功能描述：
	 * @param event IEventObject
	 * 触发服务事件接口，将触发事件依次反馈到服务策略，某策略返回false时停止
	 */
	public void fireEvent(IEventObject event) {
		// Dispatch stops at the first policy whose fire returns false, so later policies never see
		// that event; with no policies nothing happens.
		for(Iterator i=policies.iterator();i.hasNext();){
			IPolicyObject p=(IPolicyObject) i.next();
			if(!p.fire(event)) break;
		}
	}

	public List<IPolicyObject> getAllPolicy() {
		// Returns the live list itself, so a caller that adds to it changes dispatch.
		return policies;
	}
}
