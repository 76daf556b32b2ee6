/*
 * Declares the display service type, whose ShowEntry accepts image data either as a byte array or
 * as JPEG bytes.
 */
package csm.demo.pptshow.service;

import csm.meta.Service;
import csm.notation.Businese;
import csm.notation.Entry;
import csm.notation.Unilateral;
import csm.ontology.IEntry;

@Businese
public class D2ShowService extends Service{

	private static final long serialVersionUID = 1L;
	/**
	 * PPTTest uses this name when it builds an audience member's service reference.
	 */
	public final static String taxName = "csm.demo.pptshow.service.D2ShowService";
	
	/*********** Entries *******************/
	@Entry
	public ShowEntry showEntry;
	public static interface ShowEntry extends IEntry {
		@Unilateral
		void showImage(byte[] img1d);
		@Unilateral
	    void showPicture(byte[] jpgdata);
	}

}
