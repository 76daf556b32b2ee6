/*
 * A component providing an empty CounterService; each event passed to handleEvent is appended to
 * the public events list in arrival order.
 */
package csm.meta;

import csm.event.Event;
import csm.notation.Module;
import csm.notation.ProvidedService;

import java.util.ArrayList;
import java.util.List;

/**
 * A component that keeps the events it handles.
 */
@Module
public class EventCounter extends Component {
	private static final long serialVersionUID = 1L;

	@csm.notation.Businese
	public static class CounterService extends Service {
		private static final long serialVersionUID = 1L;
	}

	@ProvidedService
	public CounterService _counterService = new CounterService();

	public List<Event> events = new ArrayList<Event>();

	public EventCounter() {
		// The provided service shares the component's own _metaEntry.
		_counterService.metaEntry = _metaEntry;
	}

	public void handleEvent(Event event) {
		events.add(event);
	}
}
