/*
 * Defines an obligation policy that pairs ObligEnforce with an event topic, a condition and an
 * action; by default the condition rejects every event and the action does nothing.
 */
package csm.policy;

import csm.event.Event;
import csm.policy.enforce.ObligEnforce;

/**
 * 
 * 是Policy的子类型，该类实现将经典义务性策略Policy的算法；<br/>
 * 它是一个定义模板，将来自定义的ObligarPolicy须继承该class
 * */
public class ObligPolicy extends BasicPolicy {
	
	protected String eventTopic;

	@Override
	public Class getEnforceClass() {
		return ObligEnforce.class;
	}

	public String getEventTopic() {
		return eventTopic;
	}

	public void setEventTopic(String eventTopic) {
		this.eventTopic = eventTopic;
	}

	public boolean condition(Event event) {
		return false;
	}


	public void action(Event event) {
		
	}
	
}
