/*
 * Describes one field of a service user that carries @RequiredService: the field, the tax name of
 * the service type it needs, whether it is static, and an optional nickname. The tax name comes
 * from an instance created through the type's no-argument constructor.
 */
package csm.internal;

import csm.meta.Service;
import csm.notation.RequiredService;

import java.lang.reflect.Field;

public class RequiredServiceInfo {

	private String serviceTaxName;

	private Field userField;

	private boolean staticFlag = true;

	private String nickName;

	public boolean isStatic() {
		return staticFlag;
	}

	public String getNickName() {
		return nickName;
	}

	public String getServiceTaxName() {
		return serviceTaxName;
	}

	public Field getUserField() {
		return userField;
	}

	/**
	 * @param f
	 *            , use the field to invoke annotation information;
	 */
	public RequiredServiceInfo(Field f) {

		Class c = f.getType();
		try {
			// Needs a public no-argument constructor on a Service subtype; any failure is printed
			// and the name stays null.
			Service ss = (Service) c.newInstance();
			this.serviceTaxName = ss.getTaxName();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (this.serviceTaxName == null || this.serviceTaxName.length() == 0) {
			// Fall back to the type name
			this.serviceTaxName = f.getType().getName();
			try {
				Service s = (Service) f.getType().newInstance();
				if (s.getTaxName() != null && s.getTaxName().length() > 0)
					this.serviceTaxName = s.getTaxName();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		this.userField = f;
		// The field must carry @RequiredService, otherwise both getAnnotation calls return null
		// and throw.
		this.staticFlag = f.getAnnotation(RequiredService.class).isStatic();
		this.nickName = f.getAnnotation(RequiredService.class).nickName();
	}

}
