package csm.core.service;

import csm.meta.Service;
import csm.notation.Businese;

/**
 * Name service: the full and simple names of a container.
 */
@Businese
public class NameService extends Service {

	private static final long serialVersionUID = 1L;
	public final static String taxName = "csm.core.service.NameService";

	public static interface Naming {
		String getFullName();
		String getSimpleName();
	}
}
