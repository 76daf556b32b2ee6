/*
 * Works out which service type a query object targets by reading the generic type argument its
 * class gives to this class. A caller tests candidate services of that type with filter and may
 * sort the matches with the Comparator from getOrder, which is null unless a subclass overrides
 * it.
 */
package csm.desc;

import csm.meta.Service;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Comparator;

/**
 * Subclasses of IServiceQuery are used to query services that
 * provide the service represented by the generic parameter.
 */
public abstract class IServiceQuery<T extends Service> {

	public abstract boolean filter(T service);

	@SuppressWarnings("unchecked")
	public static Class getServiceType(IServiceQuery queryObject) {
		Class probeeType = Service.class;
		try {
			Type tp = queryObject.getClass()
					.getGenericSuperclass();
			ParameterizedType pt = (ParameterizedType) tp;
			probeeType = (Class) pt.getActualTypeArguments()[0];
		} catch (Exception e) {
			probeeType = Service.class;
		}
		return probeeType;
	}

	public Comparator<T> getOrder() {
		return null;
	}
}
