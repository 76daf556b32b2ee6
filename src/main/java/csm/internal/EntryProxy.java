/*
 * Forwards every call on a service entry interface to the real entry object when one is attached,
 * and otherwise to the owner's remote-domain transport. The entry object is transient, so a
 * deserialized proxy always starts with no local target and sends its calls remotely. For the
 * entry named metaEntry, successful local replacedBy and emigrate calls are followed by the
 * matching ServiceProxy update.
 */
package csm.internal;

import csm.meta.ServiceReference;
import csm.notation.SerFree;
import csm.notation.Unilateral;
import csm.util.ClassReflect;
import csm.util.Log;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * The <code>EntryProxy</code> class is a basic service proxy for local and
 * remote service instances. The proxy forwards all function calls to
 * <code>wrappedEntry</code> if it is local or to Communication Layer if it is remote;
 */
public class EntryProxy implements InvocationHandler, Serializable {
	private static final long serialVersionUID = 1L;

	private ServiceProxy owner = null;

	@SerFree
	private transient Object wrappedEntry = null;

	private String wrappedEntryName = null;

	private boolean isOptional = false;

	private boolean isMetaEntry = false;

	/**
	 * Creates a proxy for the named entry of a service; the wrapped entry is
	 * set later if the service is local.
	 * @param entryName
	 *            , The name of the wrapped entry.
	 * @param owner
	 *            , The service proxy that owns this entry.
	 */
	public EntryProxy(String entryName, ServiceProxy owner) {
		wrappedEntry = null;
		this.wrappedEntryName = entryName;
		this.owner = owner;
		// Only the exact name "metaEntry" enables the replacement and emigration hooks in invoke.
		if (this.wrappedEntryName.equals("metaEntry")) {
			this.isMetaEntry = true;
		}
	}

	/**
	 * Invoke any method in the contained service instance. The basic structure
	 * of the proxy is not changed; specifically, the method signature and
	 * arguments are unchanged.
	 */
	@Override
	public Object invoke(Object proxyObject, Method method, Object[] args)
			throws Throwable {

		Object result = null;
		if (wrappedEntry != null) {
			// Exceptions thrown by the target arrive wrapped in InvocationTargetException and skip
			// the hooks below.
			result = method.invoke(wrappedEntry, args);
			if (isMetaEntry && Boolean.TRUE.equals(result)) {
				// Operations need to be done once replaced/emigrated
				if (method.getName().equals("replacedBy")) {
					owner.replaceComponent((ServiceReference) args[0]);
				} else if (method.getName().equals("emigrate")) {
					owner.emigrateComponent((String) args[0], (String) args[1]);
				}
			}
		} else {
			// Methods marked @Unilateral are flagged so the transport can treat them as one-way.
			boolean isUnilateral = method
					.isAnnotationPresent(Unilateral.class);
			result = owner.invokeRemoteDomain(wrappedEntryName,
					method.getName(), args, isUnilateral);
		}
		return result;
	}

	/**
	 * Invoke a method by the indicated method name. This method is usually for
	 * mobile agents that invoke service method by method names.
	 **/
	public Object invokeMethod(String methodName, Object[] args) {
		Method method = null;
		int argSize = 0;
		if (args != null) {
			argSize = args.length;
		}
		// Argument types are the runtime classes of the arguments; a null element leaves its type
		// null. A null type or a parameter declared as a supertype relies on
		// ClassReflect.getMethod to match by name and count.
		Class[] parameterTypes = new Class[argSize];
		for (int i = 0; i < argSize; i++) {
			parameterTypes[i] = args[i] == null ? null : args[i].getClass();
		}
		try {
			// Without a wrapped entry the method is looked up on the entry's declared interface.
			Class<?> entryClass = wrappedEntry != null ? wrappedEntry.getClass()
					: ClassReflect.getFiledByName(Class.forName(owner.getServiceTaxName()), wrappedEntryName).getType();
			method = ClassReflect
					.getMethod(entryClass, methodName,
							parameterTypes);
			if (method == null) {
				Log.error("method[" + methodName + " missed");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The local path returns the method's result and the remote path the remote domain's
		// answer; any exception is printed and yields null.
		if (owner.isLocal()) {
			if (wrappedEntry != null) {
				try {
					return invoke(null, method, args);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} else {
			boolean isUnilateral = method
					.isAnnotationPresent(Unilateral.class);
			return owner.invokeRemoteDomain(wrappedEntryName, methodName, args,
					isUnilateral);
		}
		return null;
	}

	public void setWrappedEntry(Object entry) {
		this.wrappedEntry = entry;
	}
}
