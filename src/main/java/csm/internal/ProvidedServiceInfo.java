/*
 * Describes one field of a service provider that carries @ProvidedService. The constructor records
 * the field, the tax name of the service type it holds and whether it is static. It gets the tax
 * name by creating an instance of the field's type through its no-argument constructor.
 */
package csm.internal;

import csm.meta.Service;
import csm.notation.ProvidedService;

import java.lang.reflect.Field;

/**
 * This data structure provides information for <code>ServiceProvider</code>
 */
public class ProvidedServiceInfo {

	private String serviceTaxName;

	private Field serverField;

	private boolean staticFlag = true;

	public String getServiceTaxName() {
		return serviceTaxName;
	}

	public Field getServerField() {
		return serverField;
	}

	/**
	 * @param f
	 *            , use the field to invoke annotation information;
	 */
	public ProvidedServiceInfo(Field f) {
		Class c = f.getType();
		try {
			// Requires a public no-argument constructor and a Service subtype; any failure is
			// printed and leaves the name null.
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
		this.serverField = f;
		// The field must carry @ProvidedService, otherwise getAnnotation returns null and this
		// line throws.
		this.staticFlag = f.getAnnotation(ProvidedService.class).isStatic();
	}

	public boolean isStatic() {
		return staticFlag;
	}
}
