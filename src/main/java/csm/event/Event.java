/*
 * Carries a topic string plus a free-form map of named attributes that a publisher fills and a
 * consumer reads. Setting a name again overwrites the earlier value.
 */
package csm.event;

import csm.ontology.IOntologyClass;

import java.util.HashMap;

/**
 * The class is used to compose a event entry.
 * 
 */
public class Event implements IOntologyClass {
	private static final long serialVersionUID = 1L;

	public static final String taxName = "csm.event.Event";


	private HashMap<String, Object> attributes = new HashMap<String, Object>();

	private String topic;

	public Object getAttribute(String attrName) {
		// Returns null both for a missing name and for a stored null; hasAttribute tells the two
		// apart.
		return attributes.get(attrName);
	}

	public boolean hasAttribute(String attrName) {
		return attributes.containsKey(attrName);
	}

	@Override
	public String getTaxName() {
		return this.getClass().getName();
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

}
