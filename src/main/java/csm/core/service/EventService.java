/*
 * Declares the event service's two entries: a publish-subscribe entry, in which topics are strings
 * and subscribers are named by service reference, and a bidirectional entry that keeps event
 * speakers. ICSMEventSpeaker declares no methods, so any object can be added as a speaker.
 */
package csm.core.service;

import csm.event.Event;
import csm.meta.Service;
import csm.meta.ServiceReference;
import csm.notation.Businese;
import csm.notation.Entry;

/**
 * Event service: topics that components publish and subscribe to, and event speakers.
 */
@Businese
public class EventService extends Service {

	private static final long serialVersionUID = 1L;
	public final static String taxName = "csm.core.service.EventService";

	public static interface ICSMEventSpeaker {
	}

	public static interface PubSubEntry {
		Event[] browseTopics(String topic);
		void notifyEvent(Event event);
		void publishTopic(String topic);
		void unPublishTopic(String topic);
		void verifyTopic(String topic);
		void subscribeTopic(String topic, ServiceReference subscriber);
		void unSubscribeTopic(String topic, ServiceReference subscriber);
	}

	public static interface BiDiEvent {
		void addSpeaker(ICSMEventSpeaker speaker);
		Event[] ansorbEvent();
		ICSMEventSpeaker getSpearker();
		void removeSpearker(ICSMEventSpeaker speaker);
	}

	@Entry
	public PubSubEntry pubSubEvent;

	@Entry
	public BiDiEvent bidiEvent;
}
