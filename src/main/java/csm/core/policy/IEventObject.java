/*
 * Contract for service events: tracks handling policies and reports the event's type.
 */
package csm.core.policy;

/**
 * <p>Title: csm</p>
 * <p>Description: 为服务事件信息提供接口</p>
 */

public interface IEventObject {
	void addHandler(IPolicyObject  policy);	
	IPolicyObject [] getAllHandler();
	boolean isHandled();
	Class  getEventType();
}
