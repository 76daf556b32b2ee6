/*
 * Stands in for one service, identified by a tax name, a component ID and a domain ID, and routes
 * calls to its entries and attributes through JDK dynamic proxies. Construction asks the root
 * service's execute engine for the business of that tax name, instantiates it once to find its
 * @Entry fields and its IAttribute fields, and creates one EntryProxy or AttributeProxy per field
 * name. setWrappedService points each EntryProxy at a local service's real entry object, and
 * bindServiceEntries injects proxy objects into a service's fields. Outbound calls go to the root
 * service's interceptor entry.
 */
package csm.internal;

import csm.meta.Businese;
import csm.meta.RootService;
import csm.meta.Service;
import csm.meta.ServiceReference;
import csm.notation.Entry;
import csm.notation.SerFree;
import csm.ontology.IAttribute;
import csm.util.ClassReflect;
import csm.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description: proxy of a service. it helps service call entry(like rmi).
 */

public class ServiceProxy implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Keyed by entry field name and holding one EntryProxy per name. Although transient, it is
	 * written explicitly by writeObject.
	 */
	@SerFree
	private transient HashMap<String, EntryProxy> entryProxies = new HashMap<>();
	/**
	 * Keyed by attribute field name; it is not serialized, so readObject regenerates it from the
	 * business class.
	 */
	@SerFree
	private transient HashMap<String, AttributeProxy> attrProxies = new HashMap<>();
	private boolean locked = false;
	
	/**
	 * The given EntryProxy becomes the invocation handler, so every interface method call on the
	 * returned object lands in it.
	 */
	private Object getEntryProxyObject(Class[] interfaces, EntryProxy wrapper) {
		return Proxy.newProxyInstance(ServiceProxy.class.getClassLoader(), interfaces, wrapper);
	}

	/**
	 * Used for typed entry fields: the field's declared type becomes the only proxy interface.
	 */
	private Object getEntryProxyObject(Class aInterface, EntryProxy wrapper) {
		Class[] interfaces = new Class[1];
		interfaces[0] = aInterface;
		return getEntryProxyObject(interfaces, wrapper);
	}
	
	private Object getAttrProxyObject(Class[] interfaces, AttributeProxy wrapper) {
		return Proxy.newProxyInstance(ServiceProxy.class.getClassLoader(), interfaces, wrapper);
	}

	private Object getAttrProxyObject(Class aInterface, AttributeProxy wrapper) {
		Class[] interfaces = new Class[1];
		interfaces[0] = aInterface;
		return getAttrProxyObject(interfaces, wrapper);
	}
	
	public void lock() {
		locked = true;
	}
	
	public void unlock(ServiceProxy newSP) {
		locked = false;
	}
	
	public boolean isLocked() {
		return locked;
	}
	
	/**
	 * Null when no real service is held here; isLocal and check branch on it.
	 */
	@SerFree
	private transient Service wrappedService;
	@SerFree
	private transient RootService rootService = Localize.getRootService();
	private String CID;
	private String DID;
	private String serviceTaxName;

	/**
	 * cid and serviceTaxName are checked only when assertions are enabled, and did may be null.
	 * The order matters: proxies must exist before setWrappedService(null) walks them, and the
	 * "metaEntry" proxy must exist before assembleMetaEntry looks it up.
	 */
	public ServiceProxy(String serviceTaxName, String cid, String did) {
		assert (serviceTaxName != null);
		assert (cid != null);
		this.serviceTaxName = serviceTaxName;
		this.CID = cid;
		this.DID = did;
		this.genEntryProxies(this.serviceTaxName);
		this.genAttributeProxies(this.serviceTaxName);
		this.setWrappedService(null);// use this method to init all entryProxies.
		this.assembleMetaEntry();
	}

	private void genEntryProxies(String serviceTaxName) {
		Log.info("ServiceProxy.genEntryProxies...");

		// The instance is created only to list its @Entry fields by reflection.
		Businese b = rootService.executeEngine.forBusineseTaxName(serviceTaxName);
		Service service = b.newInstance();
		List<Field> fs = ClassReflect.getAllFiledsAnnoted(Entry.class, service);

		Log.info("ServiceProxy.genEntryProxies:init each entry...");
		try {
			for (Field f : fs) {
				final String entryName = f.getName();
				// A name seen before keeps its existing proxy, so each entry name maps to exactly
				// one EntryProxy.
				if (this.entryProxies.containsKey(entryName)) {
					continue;
				}
				EntryProxy ep = new EntryProxy(entryName, this);
				this.entryProxies.put(entryName, ep);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		Log.info("ServiceProxy.genEntryProxies OK.");
	}

	/**
	 * Follows the entry pattern for IAttribute fields; readObject also calls it, on an empty map.
	 */
	private void genAttributeProxies(String serviceTaxName) {
		Log.info("ServiceProxy.genAttributeProxies...");

		Businese b = rootService.executeEngine.forBusineseTaxName(serviceTaxName);
		Service service = b.newInstance();
		List<Field> fs = ClassReflect.getAllFiledsMayBe(IAttribute.class, service);

		try {
			for (Field f : fs) {
				String attrFieldName = f.getName();
				if (this.attrProxies.containsKey(attrFieldName)) {
					continue;
				}
				AttributeProxy ap = new AttributeProxy(f.getName(), this);
				this.attrProxies.put(attrFieldName, ap);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

	}

	public void setWrappedService(Service wrappedService) {
		this.wrappedService = wrappedService;
		if (this.wrappedService == null) {
			for (EntryProxy ep : this.entryProxies.values()) {
				ep.setWrappedEntry(null);
			}
			return;
		}

		this.serviceTaxName = this.wrappedService.getTaxName();

		List<String> handledEntryName = new ArrayList<>();

		List<Field> fs = ClassReflect.getAllFiledsAnnoted(Entry.class, wrappedService);
		try {
			Log.info("ServiceProxy.setWrappedService():wrap each entry...");
			for (Field f : fs) {
				String entryName = f.getName();
				// Only the first field with a given name is wired.
				if (handledEntryName.contains(entryName)) {
					continue;
				}
				handledEntryName.add(entryName);
				EntryProxy ep = this.entryProxies.get(entryName);
				f.setAccessible(true);
				Object entry = f.get(wrappedService);
				ep.setWrappedEntry(entry);// 这里需要一个真实的Entry对象。
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up the entry by name; an unknown name returns null without error.
	 */
	public Object requestService(String entryName, String methodName, Object[] args) {
		EntryProxy ep = this.entryProxies.get(entryName);
		if (ep != null) {
			// internal calling.....
			return ep.invokeMethod(methodName, args);
		}
		return null;
	}

	/**
	 * Forwards the call with this proxy's CID, DID and tax name; isUnilateral is passed through
	 * unchanged.
	 */
	public Object invokeRemoteDomain(String entryName, String methodName, Object[] args, boolean isUnilateral) {
		Log.info("call " + this.getCID() + this.serviceTaxName + entryName + methodName);

		// TODO: here: just for local component communication. remote calls are not
		// supported yet.
		// TODO: should consider isUnilateral. for unilateral task, maybe just do
		// send without waiting any response.
		return rootService.interceptorEntry.requestIntercepted(this.getCID(), this.getDID(), this.serviceTaxName, entryName,
				methodName, args, isUnilateral);
	}

	public void bindServiceEntries(Service service) {
		try {
			List<Field> fs = ClassReflect.getAllFiledsAnnoted(Entry.class, service);
			for (Field f : fs) {
				f.setAccessible(true);
				String entryName = f.getName();
				EntryProxy ep = this.entryProxies.get(entryName);
				Object proxy = getEntryProxyObject(f.getType(), ep);
				f.set(service, proxy);
			}
			// as well, we should bind the attributes.
			fs = ClassReflect.getAllFiledsMayBe(IAttribute.class, service);
			for (Field f : fs) {
				f.setAccessible(true);
				String attrName = f.getName();
				AttributeProxy ap = this.attrProxies.get(attrName);
				Object proxy = getAttrProxyObject(f.getType(), ap);
				f.set(service, proxy);
			}

			service.setInternalSP(this);
			service.setBounded(true);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	public final String getCID() {
		return this.CID;
	}

	/**
	 * 
	 * @description: it check if this ServiceProxy still work/working normally.
	 * @return: true if work process is normal, false means something error occured.
	 */
	public boolean check() {
		// Returns false only when there is no wrapped service and no CID; a proxy with a CID but
		// no local service counts as working.
		if (this.wrappedService == null) {
			if (this.CID != null) {
				return true;
			}
			return false;
		}
		return true;
	}

	public final String getDID() {
		return this.DID;
	}

	public final String getServiceTaxName() {
		return this.serviceTaxName;
	}

	public List<String> getAllCIDs() {
		// Goes through the metaEntry dynamic proxy, so the answer comes from whatever the
		// "metaEntry" EntryProxy wraps.
		return this.metaEntry.getAllIDs();
	}

	/**
	 * Filled by assembleMetaEntry with a dynamic proxy; transient, so readObject reassembles it.
	 */
	@Entry
	@SerFree
	public transient Service.MetaEntry metaEntry;

	public boolean isLocal() {
		if (this.wrappedService != null) {
			return true;
		}
		return false;
	}

	/**
	 * here we assemble metaEntry on our own code.
	 */
	private void assembleMetaEntry() {
		// Scans this ServiceProxy itself; metaEntry is expected to be its only @Entry field.
		List<Field> fs = ClassReflect.getAllFiledsAnnoted(Entry.class, this);
		assert (fs.size() == 1);
		try {
			Field f = fs.get(0);
			f.setAccessible(true);
			EntryProxy proxy = this.entryProxies.get("metaEntry");
			assert (proxy != null);
			Object fobj = getEntryProxyObject(f.getType(), proxy);
			f.set(this, fobj);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	public boolean replaceComponent(ServiceReference newSR) {
		// The current reference is built through metaEntry for this tax name before the engine
		// swaps it for newSR.
		return this.rootService.executeEngine.replaceLocalComponent(this.metaEntry.getServiceReference(this.serviceTaxName),
				newSR);
	}

	public boolean emigrateComponent(String comCID, String targetDID) {
		return this.rootService.migration.internalEmigrate(comCID, targetDID);
	}

	/**
	 * entryProxies is transient but written by hand after the default fields. attrProxies is not
	 * written; readObject builds it again from the business class.
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {
		// The default fields are CID, DID, serviceTaxName and locked; the map follows them, the
		// same order readObject reads.
		stream.defaultWriteObject();
		stream.writeObject(entryProxies);
	}

	/**
	 * Read order must match writeObject. The root service is re-fetched locally, and metaEntry and
	 * the attribute proxies are rebuilt because proxy objects are not serialized.
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		this.entryProxies = (HashMap<String, EntryProxy>) stream.readObject();
		// genAttributeProxies below needs rootService, so it is restored first.
		this.rootService = Localize.getRootService();
		this.attrProxies = new HashMap<>();
		this.genAttributeProxies(this.serviceTaxName);
		// Needs entryProxies restored, since it looks up the "metaEntry" proxy there.
		assembleMetaEntry();
	}

}
