/*
 * Wraps a class and collects its fields carrying a given annotation, walking up through every
 * superclass.
 */
package csm.meta;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MetaClass {
	protected Class objectClass;

	public MetaClass(Class objectClass) {
		this.objectClass = objectClass;
	}

	public List<Field> getAllFiledsAnnoted(Class<? extends Annotation> annotionClass) {
		List<Field> fs = new ArrayList<Field>();
		addAllFiledsAnnoted(this.objectClass, annotionClass, fs);
		return fs;
	}

	/**
	 * Declared fields of any visibility are gathered subclass first, recursing until getSuperclass
	 * returns null; same-named fields from different levels all appear.
	 */
	private void addAllFiledsAnnoted(Class theClass, Class<? extends Annotation> annotionClass, List<Field> fs) {
		Field[] fields = theClass.getDeclaredFields();

		for (Field f : fields) {
			if (f.isAnnotationPresent(annotionClass)) {
				fs.add(f);
			}
		}
		if (theClass.getSuperclass() != null) {
			addAllFiledsAnnoted(theClass.getSuperclass(), annotionClass, fs);
		}
	}

	public Class getObjectClass() {
		return this.objectClass;
	}
}
