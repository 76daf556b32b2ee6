/*
 * Runs the PPT show group. Members join under a role name and are kept in a table by role; a
 * joining player is bound, given the group's own reference as its viewer and started. Players
 * later bind the group through that reference, ask for every member offering D2ShowService, and
 * send each of them an image or picture through sendToAudiences. Invitations are always refused.
 */
package csm.demo.pptshow.component;

import csm.demo.pptshow.service.D2PlayService;
import csm.demo.pptshow.service.D2ShowService;
import csm.demo.pptshow.service.PPTShowGroup;
import csm.meta.Component;
import csm.meta.GroupService;
import csm.meta.RootService;
import csm.meta.ServiceReference;
import csm.notation.Module;
import csm.notation.ProvidedService;
import csm.util.Log;
import csm.util.structure.HashListTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The PPT show group: keeps the members' references under their role names, hands each joining
 * player the group as its viewer and lets the players find the audiences.
 */
@Module
public class PPTGroupMan extends Component {
	private static final long serialVersionUID = 1L;

	@ProvidedService
	public PPTShowGroup _groupService;

	/**
	 * Maps each role name to the references that joined with it; join, retreat and both queries
	 * all use it.
	 */
	private HashListTable<String, ServiceReference> members = new HashListTable<String, ServiceReference>();

	public class MyMemberEntry implements GroupService.MemberEntry {
		private static final long serialVersionUID = 1L;

		public String getTaxName() {
			return getClass().getName();
		}

		public boolean join(ServiceReference sr, GroupService.GroupRole role) {
			// A reference that joins twice is put twice, so it would receive every image twice.
			members.put(role.getRoleName(), sr);
			Log.info(role.getRoleName() + "[" + sr.getCid() + "] joined.");
			// a player is given the group as its viewer and started
			if (PPTShowGroup.ROLE_Player.equals(role.getRoleName())) {
				// The player is bound only for this call; freeService runs whether or not the bind
				// succeeded.
				D2PlayService player = new D2PlayService();
				if (rootService.bindEntry.bind(player, sr)) {
					player.viewerEntry.setViewer(_groupService.metaEntry.getServiceReference(PPTShowGroup.taxName));
					player.viewerEntry.start();
				}
				rootService.bindEntry.freeService(player);
			}
			return true;
		}

		public void retreat(ServiceReference sr, GroupService.GroupRole role) {
			List<ServiceReference> srs = members.get(role.getRoleName());
			if (srs == null)
				return;
			// Iterates over a copy because removeValue changes the table while the loop runs.
			for (ServiceReference member : new ArrayList<ServiceReference>(srs)) {
				// theSameServiceAs matches the member by identity, so a different reference to the
				// same service is still removed.
				if (member.theSameServiceAs(sr)) {
					members.removeValue(member);
					Log.info(role.getRoleName() + "[" + sr.getCid() + "] retreated.");
				}
			}
		}

		public boolean invite(ServiceReference sr, GroupService.GroupRole role) {
			return false;
		}
	}

	public class MyEntityManageEntry implements GroupService.EntityManageEntry {
		private static final long serialVersionUID = 1L;

		public String getTaxName() {
			return getClass().getName();
		}

		public List<ServiceReference> getAllServiceReferences() {
			// A copy, so callers can change the list without touching the table.
			return new ArrayList<ServiceReference>(members.values());
		}

		/**
		 * The members' references of the service taxName.
		 */
		public List<ServiceReference> getAllServiceReferencesOf(String taxName) {
			List<ServiceReference> result = new ArrayList<ServiceReference>();
			for (ServiceReference sr : members.values()) {
				// Matches on the service's tax name, whatever role the member joined with.
				if (sr.getServiceTaxName().equals(taxName))
					result.add(sr);
			}
			return result;
		}

		/**
		 * The members' references that joined with the role named queryKey.
		 */
		public List<ServiceReference> getServiceReferences(String queryKey) {
			List<ServiceReference> srs = members.get(queryKey);
			// An unknown role gives an empty list rather than null.
			return srs == null ? new ArrayList<ServiceReference>() : new ArrayList<ServiceReference>(srs);
		}
	}

	public PPTGroupMan() {
		_groupService = new PPTShowGroup();
		_groupService.metaEntry = _metaEntry;
		_groupService.memberEntry = new MyMemberEntry();
		_groupService.entityManageEntry = new MyEntityManageEntry();
	}

	/**
	 * Sends data to every audience of the group that viewer refers to: showImage for a screen,
	 * showPicture for a picture file.
	 */
	public static void sendToAudiences(RootService rootService, ServiceReference viewer, byte[] data, boolean isPicture) {
		PPTShowGroup group = new PPTShowGroup();
		// viewer refers to the group service, so this binds the group on the container that holds
		// it.
		if (!rootService.bindEntry.bind(group, viewer)) {
			Log.warn("can not bind the group.");
			return;
		}
		List<ServiceReference> audiences = group.entityManageEntry.getAllServiceReferencesOf(D2ShowService.taxName);
		// The group is freed as soon as the audience list is fetched, before any data is sent.
		rootService.bindEntry.freeService(group);
		if (audiences == null)
			return;
		for (ServiceReference sr : audiences) {
			D2ShowService audience = new D2ShowService();
			if (rootService.bindEntry.bind(audience, sr)) {
				if (isPicture)
					audience.showEntry.showPicture(data);
				else
					audience.showEntry.showImage(data);
			}
			// Each audience is freed after its call, even when its bind failed, so one bad
			// reference does not stop the others.
			rootService.bindEntry.freeService(audience);
		}
	}
}
