/*
 * Declares a service type whose ViewerEntry lets a caller hand over a viewer reference and drive
 * playback through start, pause, resume and stop.
 */
package csm.demo.pptshow.service;

import csm.meta.Service;
import csm.meta.ServiceReference;
import csm.notation.Businese;
import csm.notation.Entry;

@Businese
public class D2PlayService extends Service{

	private static final long serialVersionUID = 1L;
	/**
	 * PPTTest uses this name when it builds the service references under which orators join the
	 * group.
	 */
	public final static String taxName = "csm.demo.pptshow.service.D2PlayService";
	
	/*********** Entries *******************/
	@Entry
	public ViewerEntry viewerEntry;
	public static interface ViewerEntry {
		void setViewer(ServiceReference pptViewer);
		void start();
		void pause();
		void resume();
		void stop();
	}

}
