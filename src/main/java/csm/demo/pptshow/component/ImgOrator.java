/*
 * Presents picture files: start opens a SlideShower whose image listener is the viewer entry, so
 * each picture shown there reaches sendPicData. That call forwards the bytes as a picture to the
 * group's audiences only while playing and once a viewer is set; PPTGroupMan sets the viewer and
 * starts the entry when this player joins.
 */
package csm.demo.pptshow.component;

import csm.demo.pptshow.service.D2PlayService;
import csm.meta.Component;
import csm.meta.ServiceReference;
import csm.notation.Module;
import csm.notation.ProvidedService;

/**
 * The presenter of the PPT show with picture files: every picture shown in its SlideShower is
 * sent to every audience of its group.
 */
@Module
public class ImgOrator extends Component {
	private static final long serialVersionUID = 1L;

	@ProvidedService
	public D2PlayService _playService;

	private transient SlideShower slideShower;

	/**
	 * One entry serves as both the service's viewer entry and the SlideShower's listener, so the
	 * playing flag set through the service gates what the window sends.
	 */
	private MyViewerEntry viewerEntry = new MyViewerEntry();

	public class MyViewerEntry implements D2PlayService.ViewerEntry {
		private ServiceReference viewer;
		private boolean playing = false;

		public void setViewer(ServiceReference pptViewer) {
			viewer = pptViewer;
		}

		public void start() {
			playing = true;
		}

		public void pause() {
			playing = false;
		}

		public void resume() {
			playing = true;
		}

		public void stop() {
			playing = false;
		}

		public void sendPicData(byte[] data) {
			if (playing && viewer != null)
				PPTGroupMan.sendToAudiences(rootService, viewer, data, true);
		}
	}

	public ImgOrator() {
		_playService = new D2PlayService();
		_playService.metaEntry = _metaEntry;
		_playService.viewerEntry = viewerEntry;
	}

	public void start() {
		slideShower = new SlideShower();
		slideShower.setImageListener(viewerEntry);
		slideShower.pack();
		slideShower.setVisible(true);
		slideShower.start();
	}

	public void stop() {
		// Clearing playing first means no picture goes out while the window shuts down.
		viewerEntry.stop();
		if (slideShower != null) {
			slideShower.stop();
			slideShower.dispose();
		}
	}
}
