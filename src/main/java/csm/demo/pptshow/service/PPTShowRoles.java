/*
 * A group role that holds only the name given to the constructor and returns it unchanged from
 * getRoleName.
 */
package csm.demo.pptshow.service;

import csm.meta.GroupService;

public class PPTShowRoles implements GroupService.GroupRole {

	private static final long serialVersionUID = 1L;
	private String role;
	
	@Override
	public String getRoleName() {
		return role;
	}
	
	public PPTShowRoles(String roleName)
	{
		this.role = roleName;
	}

}
