/*
 * Describes one service type built from a Service subclass: the constructor instantiates it once
 * to learn its tax name, newInstance makes fresh instances on demand, and lists of provider
 * modules and service proxies are kept alongside.
 */
package csm.meta;

import csm.internal.ServiceProxy;
import csm.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Businese extends MetaClass {


	private List<ServiceProxy> serviceProxies = new ArrayList<>();
	private List<Module> providers = new ArrayList<Module>();
	private String serviceTaxName;

	/**
	 * serviceClass needs a no-arg constructor; if instantiation throws, the trace is printed and
	 * serviceTaxName stays null.
	 */
	public Businese(Class serviceClass) {
		super(serviceClass);
		try {
			@SuppressWarnings("unchecked")
			Service service = (Service) serviceClass.newInstance();
			this.serviceTaxName = service.getTaxName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		assert (this.serviceTaxName != null);
	}

	/**
	 * 
	 * @param module
	 * @description: add module into "this" businese's provider list.
	 */
	public void addProvider(Module module) {
		// A null module is not added but is still logged; the same module can be added twice.
		if (module != null) {
			this.providers.add(module);
		}
		Log.info("add module[" + module + "] into businese[" + this + "]'s providers.");
	}

	public boolean removeProvider(Module module) {
		boolean removed = false;
		if (module != null) {
			// Removes the first equal occurrence; false for null or absent modules.
			removed = this.providers.remove(module);
		}
		Log.info("remove module[" + module + "] from businese[" + this + "]'s providers.");
		return removed;
	}

	public void removeInstance(Service service) {
		this.serviceProxies.remove(service);
		Log.info("Service[" + service + "] was removed from [" + this + "]'s instances.");
	}

	/**
	 * Returns null, never throws, when there is no class or instantiation fails.
	 */
	public Service newInstance() {
		if (objectClass != null) {
			try {
				@SuppressWarnings("unchecked")
				Service s = (Service) objectClass.newInstance();
				Log.info("service[" + s + "] which is instance of Businese[" + this + "] was created.");
				return s;
			} catch (Exception e) {
				Log.error("error occured when create instance of Businese[" + this + "].");
				return null;
			}
		}
		return null;
	}

	public List<Module> getProviders() {
		return this.providers;
	}

	public boolean hasInstance() {
		if (this.serviceProxies.size() > 0) {
			return true;
		}
		return false;
	}
	
	public String getServiceTaxName() {
		return this.serviceTaxName;
	}
}
