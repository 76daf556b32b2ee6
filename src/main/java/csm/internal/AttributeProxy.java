/*
 * Stands in for an attribute of a service. It turns every call on the attribute interface into a
 * call to the owning service's metaEntry.invokeAttribute, which carries the attribute name, the
 * method name and the original arguments. The owning ServiceProxy decides whether the call stays
 * local or crosses to a remote domain.
 */
package csm.internal;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * The <code>AttributeProxy</code> class is the invocation proxy of
 * IAttribute objects. When invocation occurs, the proxy unwraps
 * the attribute name and invocation data, and forwards them to metaEntry for processing.
 */
public class AttributeProxy implements InvocationHandler, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Supplies both the locality test and the transport used for each call.
	 */
	private ServiceProxy owner = null;

	private String attrName = null;

	/**
	 * Every attribute proxy must be constructed with the original service
	 * proxy and attribute field name in the service.
	 * 
	 * @param attrName
	 *            , The name of the attribute field;
	 * @param owner
	 *            , Service proxy that owns the attribute.
	 */
	public AttributeProxy(String attrName, ServiceProxy owner) {
		this.attrName = attrName;
		this.owner = owner;
	}

	/**
	 * Forward (attribute name, method name, arguments) to "metaEntry" for
	 * processing. The metaEntry queries the corresponding {@link Method} in the
	 * attribute and invokes it.
	 * 
	 * @param proxyObject
	 *            , Proxy of the attribute object, which can be any object.
	 * @param method
	 *            , Method of the original IAttribute interface implement;
	 * @param args
	 *            , Arguments to the invoked <code>IAttribute</code> method;
	 * @return any result of invocation.
	 */
	@Override
	public Object invoke(Object proxyObject, Method method, Object[] args)
			throws Throwable {
		Object result = null;
		// The receiver unpacks the call by position: the attribute field name, then the method
		// name, then the original argument array, which is null for a no-argument method.
		Object[] wrapArgs = new Object[3];
		wrapArgs[0] = attrName;
		wrapArgs[1] = method.getName();
		wrapArgs[2] = args;
		// A local owner calls requestService; otherwise the call goes through invokeRemoteDomain
		// and is never marked unilateral. The proxy object itself is ignored.
		if (owner.isLocal()) {
			result = owner.requestService("metaEntry", "invokeAttribute",
					wrapArgs);
		} else {
			result = owner.invokeRemoteDomain("metaEntry", "invokeAttribute",
					wrapArgs, false);
		}
		return result;
	}
}
