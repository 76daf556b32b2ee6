package csm.util.nrmi;

import java.lang.reflect.Field;
import java.util.IdentityHashMap;

/**
 * Walks an object graph depth first, through fields and array elements, and hands every object
 * reached to the restorer once, after the objects it refers to.
 */
public class DFObjectWalker {
	private IdentityHashMap<Object, Object> visited = new IdentityHashMap<Object, Object>();

	public void walkObject(Object obj, Restorer restorer) throws IllegalAccessException {
		if (obj == null || visited.put(obj, obj) != null)
			return;
		Class<?> c = obj.getClass();
		if (c.isArray()) {
			if (!c.getComponentType().isPrimitive())
				for (Object o : (Object[]) obj)
					walkObject(o, restorer);
		} else {
			for (Field f : Restorer.fieldsOf(c))
				if (!f.getType().isPrimitive())
					walkObject(f.get(obj), restorer);
		}
		restorer.restore(obj);
	}
}
