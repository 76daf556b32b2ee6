/*
 * Presents the live screen. Starting the viewer entry runs a Capturer thread that, on each pass,
 * grabs the full screen, encodes it as JPEG, sends it as an image to the group's audiences and
 * then sleeps interval ms. Any failure in capturing, encoding or sleeping is logged and stops that
 * thread.
 */
package csm.demo.pptshow.component;

import csm.demo.pptshow.service.D2PlayService;
import csm.meta.Component;
import csm.meta.ServiceReference;
import csm.notation.Module;
import csm.notation.ProvidedService;
import csm.util.CSMThread;
import csm.util.Log;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * The presenter of the PPT show: once started, it captures the screen every interval ms and sends
 * it to every audience of its group.
 */
@Module
public class Orator extends Component {
	private static final long serialVersionUID = 1L;

	@ProvidedService
	public D2PlayService _playService;

	/**
	 * Read on each pass, so setInterval changes the pace of a capturer that is already running.
	 */
	private int interval = 2000;

	private transient Capturer capturer;

	private class Capturer extends CSMThread {
		/**
		 * Fixed when the capturer is made, so a later setViewer only takes effect at the next
		 * start.
		 */
		private ServiceReference viewer;

		public Capturer(ServiceReference viewer) {
			this.viewer = viewer;
		}

		public void csm_work() {
			try {
				Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ImageIO.write(new Robot().createScreenCapture(screen), "jpg", bos);
				PPTGroupMan.sendToAudiences(rootService, viewer, bos.toByteArray(), false);
				Thread.sleep(interval);
			} catch (Exception e) {
				Log.error("can not capture the screen: " + e);
				csm_stop();
			}
		}
	}

	public class MyViewerEntry implements D2PlayService.ViewerEntry {
		private ServiceReference viewer;

		public void setViewer(ServiceReference pptViewer) {
			viewer = pptViewer;
		}

		public void start() {
			// Stopping first means a second start replaces the running capturer instead of leaving
			// two threads sending.
			stop();
			capturer = new Capturer(viewer);
			capturer.start();
		}

		public void pause() {
			if (capturer != null)
				capturer.csm_suspend();
		}

		public void resume() {
			if (capturer != null)
				capturer.csm_resume();
		}

		public void stop() {
			if (capturer != null)
				capturer.csm_stop();
			// Cleared so that pause and resume do nothing after a stop.
			capturer = null;
		}
	}

	public Orator() {
		_playService = new D2PlayService();
		_playService.metaEntry = _metaEntry;
		_playService.viewerEntry = new MyViewerEntry();
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void stop() {
		_playService.viewerEntry.stop();
	}
}
