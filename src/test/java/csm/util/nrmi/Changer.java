/*
 * A test component that provides a ChangeService with a single entry, MyChangeEntry. The entry
 * changes the Note it is given in three ways: it replaces the text, writes one array slot and
 * attaches a new Note. A caller can compare the Note before and after change to see which of the
 * three changes reached it.
 */
package csm.util.nrmi;

import csm.meta.Component;
import csm.meta.Service;
import csm.notation.Entry;
import csm.notation.Module;
import csm.notation.ProvidedService;
import csm.ontology.IEntry;

import java.io.Serializable;

/**
 * A component whose entry changes the object it is given.
 */
@Module
public class Changer extends Component {
	private static final long serialVersionUID = 1L;

	/**
	 * Serializable, with defaults "original", two zero marks and a null next, so each change made
	 * by the entry differs from them.
	 */
	public static class Note implements Serializable {
		private static final long serialVersionUID = 1L;
		public String text = "original";
		public int[] marks = new int[2];
		public Note next;
	}

	@csm.notation.Businese
	public static class ChangeService extends Service {
		private static final long serialVersionUID = 1L;

		public static interface ChangeEntry extends IEntry {
			void change(Note note);
		}

		@Entry
		public ChangeEntry changeEntry;
	}

	public class MyChangeEntry implements ChangeService.ChangeEntry {
		private static final long serialVersionUID = 1L;

		/**
		 * Returns the runtime class name, which is the nested name of MyChangeEntry inside
		 * Changer.
		 */
		public String getTaxName() {
			return getClass().getName();
		}

		/**
		 * Changes a field, an element inside a referenced array and a reference to a new object;
		 * marks must have at least two elements.
		 */
		public void change(Note note) {
			note.text = "changed";
			note.marks[1] = 7;
			note.next = new Note();
		}
	}

	@ProvidedService
	public ChangeService _changeService = new ChangeService();

	/**
	 * Shares the component's _metaEntry with the service and installs the entry; MyChangeEntry is
	 * an inner class, so the instance is bound to this Changer.
	 */
	public Changer() {
		_changeService.metaEntry = _metaEntry;
		_changeService.changeEntry = new MyChangeEntry();
	}
}
