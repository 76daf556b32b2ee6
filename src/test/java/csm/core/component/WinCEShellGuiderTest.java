/*
 * Starts a node with the shell guider component through Container.main, finds its visible
 * ShellFrame, and drives the frame's private input and history areas by reflection. The entered
 * BeanShell line stores the service count in a system property, which the test can read from
 * outside the interpreter. After Enter, the input must be empty and the history must begin with
 * the line. Append must then copy the selected history text back into the input.
 */
package csm.core.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import csm.meta.Container;

import java.awt.Button;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The window shell: a line typed and entered runs in BeanShell, Append copies history back.
 */
public class WinCEShellGuiderTest {

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Calls the button's first action listener directly with an event carrying its label, so no
	 * real click or event queue is involved; a button with no listener throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static void press(Object frame, String button) throws Exception {
		Button b = (Button) field(frame, button);
		b.getActionListeners()[0].actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	@Test
	public void enteredLineRunsAndAppendCopiesHistory() throws Exception {
		Container.main(new String[] { "csm.core.component.WinCEShellGuider" });
		ShellFrame frame = null;
		// The last visible ShellFrame found is used; if there is none, frame stays null and the
		// reflective reads below throw NullPointerException.
		for (Frame f : Frame.getFrames())
			if (f instanceof ShellFrame && f.isVisible())
				frame = (ShellFrame) f;
		TextArea input = (TextArea) field(frame, "tfInput");
		TextArea history = (TextArea) field(frame, "taHistory");

		String line = "System.setProperty(\"csm.shell\", \"\" + rootService.entityManageEntry.getAllServiceReferences().size());";
		input.setText(line);
		press(frame, "btnEnter");
		// At most 100 waits of 100 ms, about ten seconds, before the assertion below fails on a
		// null property.
		for (int i = 0; i < 100 && System.getProperty("csm.shell") == null; i++)
			Thread.sleep(100);
		assertEquals("2", System.getProperty("csm.shell"));
		assertEquals("", input.getText());
		assertTrue(history.getText().startsWith(line));

		// Characters 0 to 18 are exactly "System.setProperty" (6 + 1 + 11), the text the Append
		// check expects.
		history.select(0, 18);
		press(frame, "btnAppend");
		assertEquals("System.setProperty", input.getText());
	}
}
