/*
 * Declares the group business: a required member entry for joining, retreating and inviting under
 * a role, an optional entry listing references by tax name or query key, and two optional entries
 * without methods.
 */
package csm.meta;

import csm.notation.Entry;
import csm.ontology.IEntry;

import java.io.Serializable;
import java.util.List;

@csm.notation.Businese
public class GroupService extends Service {
	private static final long serialVersionUID = 1L;
	public static final String taxName = "csm.meta.GroupService";

	public static interface SDIPushEntry extends IEntry {

	}

	public static interface SDIPullEntry extends IEntry {

	}

	@Entry(optional = true)
	public SDIPushEntry sdiPushEntry;
	@Entry(optional = true)
	public SDIPullEntry sdiPullEntry;

	/**
	 * Roles appear as arguments of MemberEntry methods and must be Serializable.
	 */
	public static interface GroupRole extends Serializable {
		String getRoleName();
	}

	public static interface MemberEntry extends IEntry {
		boolean join(ServiceReference subject, GroupRole withRole);

		void retreat(ServiceReference subject, GroupRole role);

		boolean invite(ServiceReference invitor, GroupRole roleInvited);
	}

	@Entry
	public MemberEntry memberEntry;

	public static interface EntityManageEntry extends IEntry {
		List<ServiceReference> getAllServiceReferences();

		List<ServiceReference> getAllServiceReferencesOf(String taxName);

		List<ServiceReference> getServiceReferences(String queryKey);
	}

	@Entry(optional = true)
	public EntityManageEntry entityManageEntry;
}
