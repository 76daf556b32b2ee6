package csm.core.service;

import csm.meta.Service;
import csm.notation.Businese;
import csm.notation.Entry;
import csm.ontology.IEntry;

/**
 * Guider service: the command shell through which a user drives the container.
 */
@Businese
public class GuiderService extends Service {

	private static final long serialVersionUID = 1L;
	public final static String taxName = "csm.core.service.GuiderService";

	public static interface CommandEntry extends IEntry {
		boolean start();
		void stop();
	}

	@Entry
	public CommandEntry commandEntry;
}
