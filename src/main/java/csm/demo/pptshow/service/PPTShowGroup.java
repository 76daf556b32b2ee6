/*
 * Group service type that also holds the role names members use to join it; PPTTest wraps these
 * names in PPTShowRoles.
 */
package csm.demo.pptshow.service;

import csm.meta.GroupService;
import csm.notation.Businese;

@Businese
public class PPTShowGroup extends GroupService {

	private static final long serialVersionUID = 1L;
	public final static String taxName = "csm.demo.pptshow.service.PPTShowGroup";
	
	public final static String ROLE_Audience = "Audience";
	public final static String ROLE_Player = "Player";
	public final static String ROLE_PDAAudience = "PDAAudience";
}
