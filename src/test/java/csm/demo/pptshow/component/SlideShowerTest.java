/*
 * Exercises the SlideShower frame on its own. A listener records every byte array the frame would
 * send. Buttons are pressed by calling their first action listener. The modal FileDialog opened by
 * the Directory button is found among the open windows and answered from the test thread. The
 * field and press helpers and the two-picture folder are also used by PPTShowTest.
 */
package csm.demo.pptshow.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * SlideShower: Directory lists a folder, the arrows step through it and wrap, Show/Hide toggles
 * sending to the viewer.
 */
public class SlideShowerTest {

	/**
	 * Searches the object's class, then each superclass in turn, so inherited private fields are
	 * found; the nearest declaration wins, and NoSuchFieldException is thrown only when no class
	 * in the chain declares the name.
	 */
	static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	static void press(Object frame, String button) throws Exception {
		Button b = (Button) field(frame, button);
		b.getActionListeners()[0].actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	/**
	 * A folder with two pictures.
	 */
	public static File pictures() throws Exception {
		// Two blank images of different sizes, 64x48 PNG and 48x64 JPEG, written into a new
		// temporary directory, so the folder lists exactly two files.
		File dir = Files.createTempDirectory("slides").toFile();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "one.png"));
		ImageIO.write(new BufferedImage(48, 64, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "two.jpg"));
		return dir;
	}

	@Test
	public void directoryArrowsAndShowHide() throws Exception {
		final List<byte[]> sent = new ArrayList<byte[]>();
		final SlideShower ss = new SlideShower();
		// MyViewerEntry is an inner class, so it needs an ImgOrator instance; the override records
		// data in place of sending it.
		ss.setImageListener(new ImgOrator().new MyViewerEntry() {
			public void sendPicData(byte[] data) {
				sent.add(data);
			}
		});
		ss.pack();
		ss.setVisible(true);
		// nothing to show yet
		press(ss, "prevButton");
		press(ss, "nextButton");

		// the modal dialog is answered from this thread
		File dir = pictures();
		// The modal dialog blocks the thread that pressed Directory until it is hidden, so the
		// press happens on a separate thread while this one looks for the dialog.
		Thread chooser = new Thread() {
			public void run() {
				try {
					press(ss, "dirButton");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		chooser.start();
		FileDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof FileDialog && w.isVisible())
					dialog = (FileDialog) w;
		}
		assertNotNull(dialog);
		dialog.setDirectory(dir.getPath());
		dialog.setFile("one.png");
		// Hiding the dialog releases the blocked press with the directory and file set above; join
		// then waits at most ten seconds for the chooser thread.
		dialog.setVisible(false);
		chooser.join(10000);

		java.awt.List files = (java.awt.List) field(ss, "fileList");
		assertEquals(2, files.getItemCount());
		// Trace: the first next selects index 0, the next two go to 1 and wrap to 0, and prev
		// wraps back from 0 to 1.
		press(ss, "nextButton");
		assertEquals(0, files.getSelectedIndex());
		press(ss, "nextButton");
		press(ss, "nextButton");
		assertEquals(0, files.getSelectedIndex());
		press(ss, "prevButton");
		assertEquals(1, files.getSelectedIndex());
		// One send per arrow press after the directory was chosen; the fourth is the file at index
		// 1, so its length equals that file's size.
		assertEquals(4, sent.size());
		assertEquals(new File(dir, files.getItem(1)).length(), sent.get(3).length);

		// The first press turns sending off and leaves the label reading Hide, so next adds
		// nothing; the second press turns it back on, and the following next makes the fifth send.
		press(ss, "hideButton");
		assertEquals("Hide", ((Button) field(ss, "hideButton")).getLabel());
		press(ss, "nextButton");
		assertEquals(4, sent.size());
		press(ss, "hideButton");
		press(ss, "nextButton");
		assertEquals(5, sent.size());
		ss.dispose();
	}
}
