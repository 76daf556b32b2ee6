/*
 * A module that creates network channel components and the presentation components, and registers
 * the presentation components in one shared group. Each run method creates a component through the
 * execute engine under an ID, binds the group on first use, and joins the component's service
 * reference under a role. Each stop method leaves the group with a reference rebuilt from the same
 * ID. The stop methods rely on the matching run method having already set the component field and
 * its ID.
 */
package csm.demo.pptshow.test;

import csm.demo.pptshow.service.D2PlayService;
import csm.demo.pptshow.service.D2ShowService;
import csm.demo.pptshow.service.PPTShowGroup;
import csm.demo.pptshow.service.PPTShowRoles;
import csm.desc.property.TGUID;
import csm.meta.Component;
import csm.meta.GroupService;
import csm.meta.ServiceReference;
import csm.notation.Module;
import csm.util.Log;

@Module
public class PPTTest extends Component {
	private static final long serialVersionUID = 1L;

	/**
	 * A new ID is made on every runOrator or runImgOrator call, so the stop methods withdraw the
	 * most recently started orator.
	 */
	private String myOratorID = TGUID.getUniqueID();
	
	/**
	 * Fixed for the module's lifetime, so runAudience and stopAudience build the same reference.
	 */
	private String myAudienceID = TGUID.getUniqueID();
	
	private csm.demo.pptshow.component.Orator orator;

	private csm.demo.pptshow.component.ImgOrator imgOrator;
	
	private PPTShowGroup group;
	
	/**
	 * Kept from runAudience so that stopAudience leaves under the same role; the orator methods
	 * build their own Player roles instead.
	 */
	private GroupService.GroupRole role;
	
	public PPTTest() {
		super();
	}

	
	public void loadVNS() {
		this.rootService.executeEngine.createComponent("csm.core.component.VNetwork", "vnet", null);	
	}
	
	public void loadTCPCHS() {
		this.rootService.executeEngine.createComponent("csm.core.component.IPv4Channel", "ipchannel", null);	
	}

	
	public void loadBTCHS() {
		this.rootService.executeEngine.createComponent("csm.core.component.BlueToothChannel", "btchannel", null);
	}
	
	public void loadCOMCHS() {
		this.rootService.executeEngine.createComponent("csm.core.component.COMChannel", "comchannel", null);
	}
	
	public void loadWiFiCHS() {
		this.rootService.executeEngine.createComponent("csm.core.component.WifiChannel", "wifichannel", null);
	}
	
	/**
	 * Creates the group proxy once and binds it to a fixed ID only while it is unbound. It returns
	 * true when the group was already bound.
	 */
	private boolean bindGroup()
	{
		boolean result = true;
		if(group == null)
			group = new PPTShowGroup();
		if(!group.isBounded()){
			ServiceReference groupSR = new ServiceReference(null, "pptshow0-0000-0000-0000-0000000group", PPTShowGroup.taxName);
			result = this.rootService.bindEntry.bind(group, groupSR );
		}
		if(result)
			Log.info("group bind OK.");
		else
			Log.warn("can not bind the group.");
		return result;
	}
	
	public void createGroup() {
		// Uses the same group ID as bindGroup, so members join the group this call creates.
		this.rootService.executeEngine.createComponent("csm.demo.pptshow.component.PPTGroupMan", "pptGroup", "pptshow0-0000-0000-0000-0000000group");
	}
	
	public void runAudience() {
		runAudience(PPTShowGroup.ROLE_Audience);
	}	
	
	public void runAudience(String roleName) {
		String audienceName = "csm.demo.pptshow.component.Audience";
		// Any role name other than PDAAudience creates the Audience component.
		if(roleName.equals(PPTShowGroup.ROLE_PDAAudience))
			audienceName = "csm.demo.pptshow.component.PDAAudience";
		// The component is created before the group binding, so if binding fails it still runs but
		// never joins.
		this.rootService.executeEngine.createComponent(audienceName, "audience", myAudienceID);
		if(bindGroup())
		{
			ServiceReference viewSR = new ServiceReference(this.rootService.metaEntry.getCID(), myAudienceID, D2ShowService.taxName);
			role = new PPTShowRoles(roleName);
			this.group.memberEntry.join(viewSR, role); 
		}
	}
	
	public void stopAudience() {
		if(bindGroup())
		{
			ServiceReference viewSR = new ServiceReference(this.rootService.metaEntry.getCID(), myAudienceID, D2ShowService.taxName);
			this.group.memberEntry.retreat(viewSR, role); 
		}
	}
	
	public void runOrator() {
		// Uses 2000 as the interval passed to the orator's setInterval.
		runOrator(2000);
	}
		
	public void runOrator(int interval) {
		myOratorID = TGUID.getUniqueID();
		orator = (csm.demo.pptshow.component.Orator)
			this.rootService.executeEngine.createComponent("csm.demo.pptshow.component.Orator", "orator", myOratorID);	
		orator.setInterval(interval);
		Log.info("Orator created.");
		
		if(bindGroup())
		{
			ServiceReference viewSR = new ServiceReference(this.rootService.metaEntry.getCID(), myOratorID, D2PlayService.taxName);
			GroupService.GroupRole role = new PPTShowRoles(PPTShowGroup.ROLE_Player);
			this.group.memberEntry.join(viewSR, role); 
		}
	}

	public void stopOrator() {
		// The orator is stopped before it leaves the group.
		orator.stop();
		
		if(bindGroup())
		{
			ServiceReference viewSR = new ServiceReference(this.rootService.metaEntry.getCID(), myOratorID, D2PlayService.taxName);
			GroupService.GroupRole role = new PPTShowRoles(PPTShowGroup.ROLE_Player);
			this.group.memberEntry.retreat(viewSR, role); 
		}
	}
	
	public void runImgOrator() {
		myOratorID = TGUID.getUniqueID();
		imgOrator = (csm.demo.pptshow.component.ImgOrator)
			this.rootService.executeEngine.createComponent("csm.demo.pptshow.component.ImgOrator", "orator", myOratorID);			
		Log.info("Image Orator created.");
		
		if(bindGroup())
		{
			ServiceReference viewSR = new ServiceReference(this.rootService.metaEntry.getCID(), myOratorID, D2PlayService.taxName);
			GroupService.GroupRole role = new PPTShowRoles(PPTShowGroup.ROLE_Player);
			this.group.memberEntry.join(viewSR, role); 
		}

		// The image orator is started only after the join has been attempted.
		imgOrator.start();
	}
	
	public void stopImgOrator() {
		imgOrator.stop();
		
		if(bindGroup())
		{
			ServiceReference viewSR = new ServiceReference(this.rootService.metaEntry.getCID(), myOratorID, D2PlayService.taxName);
			GroupService.GroupRole role = new PPTShowRoles(PPTShowGroup.ROLE_Player);
			this.group.memberEntry.retreat(viewSR, role); 
		}
	}
	
}
