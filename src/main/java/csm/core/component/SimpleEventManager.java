/*
 * Keeps an in-memory log of events and a table of topic subscriptions, and exposes them through an
 * EventService whose publish/subscribe entry matches topics as regular expressions. notifyEvent
 * records each event, gathers every subscriber whose subscribed pattern matches the event's topic,
 * and delivers the event once per subscribing component. init builds the service and registers a
 * reference to it with the container context, so other components can find it.
 */
package csm.core.component;

import csm.core.service.EventService;
import csm.event.Event;
import csm.meta.Component;
import csm.meta.RootService;
import csm.meta.Service;
import csm.meta.ServiceReference;
import csm.notation.ProvidedService;
import csm.util.structure.HashListTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SimpleEventManager extends Component implements
		RootService.ContainerEventListener {

	private static final long serialVersionUID = 1L;

	protected class PubSubEvent implements EventService.PubSubEntry {

		/**
		 * The argument is used as a regular expression against each stored topic; for example
		 * "Channel.*" returns every recorded ChannelRegister event.
		 */
		public Event[] browseTopics(String topic) {
			List<Event> results = new ArrayList<Event>();
			for (Event e : events) {
				if (e.getTopic().matches(topic))
					results.add(e);
			}
			return results.toArray(new Event[0]);
		}

		public void notifyEvent(Event event) {
			String topic = event.getTopic();
			events.add(event);
			Set<ServiceReference> srs = new HashSet<ServiceReference>();
			// Keys are patterns: a subscription to "Chan.*" matches the topic "ChannelRegister",
			// and the set drops a reference that is listed under several matching patterns.
			for (String topicExp : subscribers.keySet()) {
				if (topic.matches(topicExp)) {
					for (ServiceReference sr : subscribers.get(topicExp)) {
						srs.add(sr);
					}
				}
			}
			this.notifyEvent2Service(event, srs);
		}

		/**
		 * Delivers the event once per subscribing component.
		 */
		private void notifyEvent2Service(Event event, Set<ServiceReference> srs) {
			Set<String> IDs = new HashSet<String>();
			Service s;
			for (ServiceReference sr : srs) {
				String cid = sr.getCid();
				// Two references with the same cid yield a single handleEvent call, made through
				// the service generated for the first one seen.
				if (!IDs.contains(cid)) {
					IDs.add(cid);
					s = rootService.bindEntry.genService(sr);
					s.metaEntry.handleEvent(event);
				}
			}
		}
		
		
		public void publishTopic(String topic) {

		}

		public void unPublishTopic(String topic) {

		}

		public void verifyTopic(String topic) {

		}

		public void subscribeTopic(String topic, ServiceReference subscriber) {
			subscribers.put(topic, subscriber);
		}

		public void unSubscribeTopic(String topic, ServiceReference subscriber) {
			// Removes the subscriber from the given topic only.
			if (subscribers.get(topic).remove(subscriber))
				subscribers.values().remove(subscriber);
		}

	}

	protected class BiDiEvent implements EventService.BiDiEvent {

		public void addSpeaker(EventService.ICSMEventSpeaker speaker) {

		}

		public Event[] ansorbEvent() {
			return null;
		}

		public EventService.ICSMEventSpeaker getSpearker() {
			return null;
		}

		public void removeSpearker(EventService.ICSMEventSpeaker speaker) {

		}

	}

	@ProvidedService
	public EventService _eventService;

	private HashListTable<String, ServiceReference> subscribers = new HashListTable<String, ServiceReference>();
	private List<Event> events = new ArrayList<Event>(10);

	public SimpleEventManager() {
	}

	public void init() {
		super.init();
		// The service is created in init rather than in the constructor, so it exists only after
		// init has run.
		this._eventService = new EventService();
		this._eventService.metaEntry = this._metaEntry;
		this._eventService.pubSubEvent = new PubSubEvent();
		this._eventService.bidiEvent = new BiDiEvent();
		
		ServiceReference listenerSR = new ServiceReference(null, this
				.getId(), EventService.taxName);
		rootService.contextEntry.registerEventService(listenerSR);
	}

}
