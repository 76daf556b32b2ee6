/*
 * Module describes one component class by its type name and the service fields it declares. The
 * constructor turns each @ProvidedService and @RequiredService field into an info object, and
 * later calls read from these lists. supportBusinese compares tax names against the provided
 * infos. newInstance creates component objects by reflection. getProvidedService and
 * getAllProvidedServices read the service objects held in a given component's provider fields.
 */
package csm.meta;

import csm.internal.ProvidedServiceInfo;
import csm.internal.RequiredServiceInfo;
import csm.notation.ProvidedService;
import csm.notation.RequiredService;
import csm.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Module extends MetaClass{

	/**
	 * Set once in the constructor and asserted non-null; it is never changed afterwards.
	 */
	private String componentTypeName;
	private List<ProvidedServiceInfo> providedServiceInfos = new ArrayList<ProvidedServiceInfo>();
	private List<RequiredServiceInfo> requiredServiceInfos = new ArrayList<RequiredServiceInfo>();
	
	/**
	 * addDealer only appends to this list, so the same Businese can appear more than once.
	 */
	private List<Businese> dealers = new ArrayList<Businese>();
	
	public Module(String componentTypeName, Class componentClass) {
		super(componentClass);
		assert(componentTypeName != null);
		assert(componentClass != null);
		this.componentTypeName = componentTypeName;
		// Provided and required service infos are read once, at construction, from annotated
		// fields in the whole class hierarchy.
		List<Field> fs = getAllFiledsAnnoted(ProvidedService.class);
		for (Field f : fs) {
			ProvidedServiceInfo psi = new ProvidedServiceInfo(f);
			this.providedServiceInfos.add(psi);
		}
		fs = getAllFiledsAnnoted(RequiredService.class);
		for (Field f : fs) {
			RequiredServiceInfo rsi = new RequiredServiceInfo(f);
			this.requiredServiceInfos.add(rsi);
		}
	}
	
	/**
	 * Delegates to the String overload, which asserts that the tax name is non-null.
	 */
	public boolean supportBusinese(Businese businese) {
		assert(businese != null);
		String serviceTaxName = businese.getServiceTaxName();
		return supportBusinese(serviceTaxName);
	}
	
	/**
	 * An exact, case-sensitive match of the tax name.
	 */
	public boolean supportBusinese(String serviceTaxName) {
		assert(serviceTaxName != null);
		for (ProvidedServiceInfo psi : this.providedServiceInfos) {
			String aServiceName = psi.getServiceTaxName();
			// Each stored info's tax name is the receiver of equals, so every provided info must
			// carry a non-null tax name.
			if (aServiceName.equals(serviceTaxName)) {
				return true;
			}
		}
		return false;
	}
	
	public void addDealer(Businese businese) {
		this.dealers.add(businese);
	}
	/**
	 * @description: create a component instance from this Module
	 */
	public Component newInstance() {
		if(objectClass != null) {
			try {
				// Needs an accessible no-argument constructor. Any failure, including a class that
				// is not a Component, is logged and gives null.
				Component c = (Component) objectClass.newInstance();
				Log.info("Component["+c+"] which is instance of Module[" + this +"] was created.");
				return c;
			} catch (Exception e) {
				Log.error("error occured when create instance of Module["+this+"]: " + e);
				return null;
			}
		}
		return null;
	}

	public List<ProvidedServiceInfo> getProvidedServiceInfos() {
		return providedServiceInfos;
	}

	public List<RequiredServiceInfo> getRequiredServiceInfos() {
		return requiredServiceInfos;
	}
	
	public List<String> getProvidedServiceTaxNames() {
		// Order follows providedServiceInfos, and duplicates are kept.
		List<String> result = new ArrayList<String>(this.providedServiceInfos.size());
		for (ProvidedServiceInfo psi : this.providedServiceInfos) {
			result.add(psi.getServiceTaxName());
		}
		return result;
	}

	public List<String> getRequiredServiceTaxNames() {
		List<String> result = new ArrayList<String>(this.requiredServiceInfos.size());
		for (RequiredServiceInfo psi : this.requiredServiceInfos) {
			result.add(psi.getServiceTaxName());
		}
		return result;
	}
	
	/**
	 * If several fields provide the same tax name, the last one wins; if none matches, null is
	 * returned.
	 */
	public Service getProvidedService(Component c, String serviceTaxName) {
		Service targetService = null;
		for (ProvidedServiceInfo psi : this.getProvidedServiceInfos()) {
			if (! psi.getServiceTaxName().equals(serviceTaxName)) {
				continue;
			}
			try {
				psi.getServerField().setAccessible(true);
				targetService = (Service) psi.getServerField().get(c);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			
		}
		return targetService;
	}
	/**
	 * will not return null.
	 * @param c
	 */
	public List<Service> getAllProvidedServices(Component c) {
		List<Service> targetServices = new ArrayList<Service>();
		for (ProvidedServiceInfo psi : this.getProvidedServiceInfos()) {
			try {
				Object serviceObj = null;
				psi.getServerField().setAccessible(true);
				// c must be an instance of the field's declaring class; otherwise the
				// IllegalArgumentException is caught and that info adds nothing.
				serviceObj = psi.getServerField().get(c);
				// An unset provider field adds null, so with two provided fields where the second
				// is unset the result is [s, null]. Callers such as Component's meta entry skip
				// these nulls.
				targetServices.add((Service)serviceObj);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return targetServices;
	}

	public String getComponentTypeName() {
		return componentTypeName;
	}
	
}
