package csm.meta;

import csm.desc.property.TGUID;
import csm.desc.property.TString;
import csm.event.Event;
import csm.internal.Localize;
import csm.notation.Property;
import csm.notation.RequiredService;
import csm.notation.SerFree;
import csm.util.ClassReflect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: Component as a module, is the root class of any component class.
 */
@csm.notation.Module
public class Component implements Serializable {

	/**
	 * Field initializers have already run when this runs; the assure calls matter only if a
	 * subclass or deserialization leaves the fields null.
	 */
	public Component() {
		assureName();
		assureId();
	}

	private static final long serialVersionUID = 1L;
	/**
	 * nickName of this component.
	 */
	protected TString name = new TString(getClass().getSimpleName() + "_" + hashCode());
	/**
	 * ID of this component.
	 */
	protected TGUID id = new TGUID();

	private List<String> predecessorIDs = new ArrayList<>();

	/**
	 * This field belongs to all Component for unifying related operations. User
	 * can use this field to refer to the component itself from inner classes.
	 */
	protected Component outterClass = this;

	/**
	 * Hook for initializing operations, for example: resources collecting and
	 * connection holding.
	 */
	public void init() {

	}

	/**
	 * Hook for initializing operations to be done after init().
	 */
	public void lateInit() {

	}

	/**
	 * @param targetDID
	 * @description: To invoke this method means that this component is needed to be migrated.
	 * @return: true means this domain accept this migration. false means refuse it.
	 */
	public boolean emigrateTo(String targetDID) {
		return false;
	}
	
	protected Object getInternalData() {
		return null;
	}

	@RequiredService(isStatic = true)
	@SerFree
	protected transient RootService rootService;

	protected Service.MetaEntry _metaEntry = new MyMetaEntry();

	/**
	 * @param oldSR
	 * @description: User just do the things wants to do in this method. this method
	 * is for users to finish their own works about removing/removed/destorying
	 * maybe.
	 */
	protected void replace(ServiceReference oldSR) {

	}

	/**
	 * @param newSR
	 * @description: i want to be replaced by newSR.
	 * @return: true means agree, false means disagree.
	 */
	protected boolean replacedBy(ServiceReference newSR) {
		return false;
	}

	public boolean canProvideService(Service service) {
		return true;
	}

	private String getTypeName() {
		return this.getClass().getName();
	}

	/**
	 * rootService is transient, so it is rebound to the local root service after each read.
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		this.rootService = Localize.getRootService();
	}

	private void assureName() {
		if (this.name == null) {
			this.name = new TString(getClass().getSimpleName() + "_" + hashCode());
		}
	}

	private void assureId() {
		if (this.id == null) {
			this.id = new TGUID();
		}
	}

	public TString getNickName() {
		assureName();
		return this.name;
	}

	public void setNickName(String name) {
		this.name = new TString(name);
	}

	public String getId() {
		return this.id.getValue();
	}

	public void setID(String id) {
		this.id.setValue(id);
	}

	/**
	 * Returns a copy; the current id is always last, after all predecessor ids. For predecessors
	 * [a,b] and id c, the result is [a,b,c].
	 */
	public List<String> getPredecessorIDs() {

		List<String> IDs = new ArrayList<>(this.predecessorIDs);
		IDs.add(this.id.getValue());
		return IDs;
	}

	protected final class MyMetaEntry implements Service.MetaEntry {

		private static final long serialVersionUID = 1L;

		public final void freeze() {
		}

		public final void unfreeze() {
		}

		public List<String> getAllIDs() {
			List<String> IDs = new ArrayList<>(predecessorIDs);
			IDs.add(id.getValue());
			return IDs;
		}

		public Object getAttribute(String attrName) {
			return ClassReflect.getFiledValueByName(outterClass, attrName);
		}

		public String getCID() {
			return id.getValue();
		}

		public String getDID() {
			// The domain id is the CID of the root service's meta entry.
			return rootService.metaEntry.getCID();
		}

		public ServiceReference getServiceReference(String taxName) {
			ServiceReference sr = new ServiceReference(rootService.metaEntry.getCID(), id.getValue(), taxName);
			return sr;
		}

		public void setAttribute(String attrName, Object newValue) {
			Module superModule = rootService.executeEngine.forModuleTypeName(getTypeName());
			for (Field f : superModule.getAllFiledsAnnoted(Property.class)) {
				Property property = f.getAnnotation(Property.class);
				if (property.name().equals(attrName)) {
					try {
						f.setAccessible(true);
						f.set(outterClass, newValue);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}

		public List<ServiceReference> getAllProvidedServices() {
			List<ServiceReference> srs = new ArrayList<>();

			// need to reading memvar on self. use self as parameter to reading its own old
			// state values from old instance.
			Module m = rootService.executeEngine.forModuleTypeName(getTypeName());

			// Null services come back for providers whose field is unset, so they are skipped
			// below.
			List<Service> ss = m.getAllProvidedServices(outterClass);
			for (Service s : ss) {
				if (s == null) {
					continue;
				}
				srs.add(new ServiceReference(rootService.metaEntry.getCID(), outterClass.getId(), s.getTaxName()));
			}
			return srs;
		}

		/**
		 * Returns null both when the attribute is missing and when the call fails.
		 */
		public Object invokeAttribute(String attributeName, String methodName, Object[] args) {
			Object attrObj = getAttribute(attributeName);
			if (attrObj == null) {
				return attrObj;
			}
			try {
				return ClassReflect.invokeMethod(attrObj, methodName, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		public Object getInternalData() {
			return outterClass.getInternalData();
		}

		public boolean replacedBy(ServiceReference newSR) {
			return outterClass.replacedBy(newSR);
		}

		public void replace(ServiceReference oldSR) {
			outterClass.replace(oldSR);
		}

		public boolean emigrate(String comCID, String targetDID) {
			return outterClass.emigrateTo(targetDID);
		}

		public void sayHello() {
			
		}

		/**
		 * Returns the name of the inner class, not the component's name.
		 */
		public String getTaxName() {
			return this.getClass().getName();
		}

		public void handleEvent(Event event) {
			outterClass.handleEvent(event);
		}
	}
	public void handleEvent(Event event) {
		
	}
}
