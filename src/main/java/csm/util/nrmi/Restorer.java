package csm.util.nrmi;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Copy-restore of a remote call: the old map holds the caller's objects, the new map the callee's
 * copies after the call, the same objects in the same order. Each new object's state is copied
 * into the old one at the same index, with its references pointed at the old objects.
 */
public class Restorer {
	private Object[] oldMap;
	private IdentityHashMap<Object, Integer> newIndex = new IdentityHashMap<Object, Integer>();

	public Restorer(Object[] oldMap, Object[] newMap) {
		this.oldMap = oldMap;
		for (int i = 0; i < newMap.length && i < oldMap.length; i++) {
			if (newMap[i] != null)
				newIndex.put(newMap[i], i);
		}
	}

	/**
	 * The caller's object that stands for newObj, or newObj itself when it is new to the caller.
	 */
	protected Object oldOf(Object newObj) {
		Integer i = newObj == null ? null : newIndex.get(newObj);
		if (i == null || oldMap[i] == null || oldMap[i].getClass() != newObj.getClass())
			return newObj;
		return oldMap[i];
	}

	/**
	 * Writes the state of newObj into its old object; arrays element by element, other objects
	 * field by field. Fields that cannot be opened (JDK classes) are skipped.
	 */
	public void restore(Object newObj) {
		Object old = oldOf(newObj);
		if (old == newObj)
			return;
		Class<?> c = newObj.getClass();
		if (c.isArray()) {
			int len = Array.getLength(newObj);
			if (len != Array.getLength(old))
				return;
			for (int i = 0; i < len; i++)
				Array.set(old, i, c.getComponentType().isPrimitive() ? Array.get(newObj, i) : oldOf(Array.get(newObj, i)));
			return;
		}
		try {
			for (Field f : fieldsOf(c))
				f.set(old, f.getType().isPrimitive() ? f.get(newObj) : oldOf(f.get(newObj)));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The serialized instance fields of c and its superclasses that can be opened.
	 */
	static List<Field> fieldsOf(Class<?> c) {
		List<Field> fs = new ArrayList<Field>();
		for (; c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0)
					continue;
				try {
					f.setAccessible(true);
					fs.add(f);
				} catch (RuntimeException e) {
					// not opened to this module
				}
			}
		}
		return fs;
	}
}
