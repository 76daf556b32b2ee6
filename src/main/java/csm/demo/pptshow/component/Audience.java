/*
 * Shows in an AWT window each encoded image that other components send through its D2ShowService.
 * Both show entries pass the bytes to show, which decodes them with the default Toolkit and sets
 * the result on the panel. init creates the panel, so it has to run before any image arrives.
 */
package csm.demo.pptshow.component;

import csm.demo.pptshow.service.D2ShowService;
import csm.meta.Component;
import csm.notation.Module;
import csm.notation.ProvidedService;
import csm.util.ImgPanel;
import csm.util.Log;

import java.awt.Frame;
import java.awt.Toolkit;

/**
 * An audience of the PPT show: every image it receives is shown in its window.
 */
@Module
public class Audience extends Component {
	private static final long serialVersionUID = 1L;

	@ProvidedService
	public D2ShowService _showService;

	protected transient Frame frame;
	protected transient ImgPanel imgPanel;

	public class MyShowEntry implements D2ShowService.ShowEntry {
		private static final long serialVersionUID = 1L;

		public String getTaxName() {
			return getClass().getName();
		}

		public void showImage(byte[] img1d) {
			show(img1d);
		}

		public void showPicture(byte[] jpgdata) {
			show(jpgdata);
		}
	}

	public Audience() {
		_showService = new D2ShowService();
		_showService.metaEntry = _metaEntry;
		_showService.showEntry = new MyShowEntry();
	}

	public void init() {
		super.init();
		frame = new Frame(getClass().getSimpleName());
		imgPanel = new ImgPanel();
		frame.add(imgPanel);
		frame.setSize(getWidth(), getHeight());
		frame.setVisible(true);
	}

	/**
	 * PDAAudience overrides width and height; init reads them once, when it sizes the frame.
	 */
	protected int getWidth() {
		return 640;
	}

	protected int getHeight() {
		return 480;
	}

	/**
	 * Shows the encoded image (JPEG, PNG or GIF).
	 */
	protected void show(byte[] data) {
		Log.info(data.length + " bytes received.");
		imgPanel.setImage(Toolkit.getDefaultToolkit().createImage(data));
	}
}
