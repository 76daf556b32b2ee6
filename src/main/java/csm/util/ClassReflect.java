/*
 * Reflection helpers that collect an object's fields by annotation or type, look up fields and
 * their values by name, and find and call methods by name. Field searches start at the runtime
 * class and recurse up the getSuperclass chain into one list, so subclass fields come before
 * inherited ones.
 */
package csm.util;

import java.lang.annotation.Annotation;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ClassReflect {

	/**
	 * 获取对象obj中所包含的所有定义了注解annotionClass的属性对象；如果包含多个，就都列出来。
	 * 
	 * @param annotionClass
	 * @param obj
	 */
	public static List<Field> getAllFiledsAnnoted(
			Class<? extends Annotation> annotionClass, Object obj) {
		List<Field> fs = new ArrayList<Field>();
		addAllFiledsAnnoted(obj.getClass(), annotionClass, fs);
		return fs;
	}

	private static void addAllFiledsAnnoted(Class theClass,
			Class<? extends Annotation> annotionClass, List<Field> fs) {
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

	/**
	 * 获取obj对象中的所有字段，其Class可能是/指向/是子类型/是接口的情况，都可以得到。
	 * 
	 * @param theClass
	 * @param obj
	 */
	public static List<Field> getAllFiledsMayBe(Class theClass, Object obj) {
		List<Field> fs = new ArrayList<Field>();
		addAllFiledsMayBe(obj.getClass(), theClass, fs);
		return fs;
	}

	private static void addAllFiledsMayBe(Class<?> objClass, Class<?> theClass,
			List<Field> fs) {
		Field[] fields = objClass.getDeclaredFields();
		for (Field f : fields) {
			// Accepts the type itself, a subtype or an implementer: theClass List matches an
			// ArrayList field, and theClass Object matches every non-primitive field.
			if (theClass.isAssignableFrom(f.getType())) {
				fs.add(f);
			}
		}
		if (objClass.getSuperclass() != null) {
			addAllFiledsMayBe(objClass.getSuperclass(), theClass, fs);
		}
	}

	/**
	 * 获取obj中类型正是theClass（或直接实现接口theClass）的所有字段。
	 * 
	 * @param theClass
	 * @param obj
	 */
	public static List<Field> getAllFiledsIs(Class theClass, Object obj) {
		List<Field> fs = new ArrayList<Field>();
		addAllFiledsIs(obj.getClass(), theClass, fs);
		return fs;
	}

	private static void addAllFiledsIs(Class<?> objClass, Class<?> theClass,
			List<Field> fs) {
		Field[] fields = objClass.getDeclaredFields();
		if (theClass.isInterface()) {
			for (Field f : fields) {
				// Only interfaces the field type declares directly count; a superinterface, one
				// inherited from a superclass, or a field typed as the interface itself does not
				// match.
				for (Class c : f.getType().getInterfaces()) {
					if (theClass.equals(c)) {
						fs.add(f);
					}
				}
			}
		} else {
			for (Field f : fields) {
				if (theClass.equals(f.getType())) {
					fs.add(f);
				}
			}
		}
		if (objClass.getSuperclass() != null) {
			addAllFiledsIs(objClass.getSuperclass(), theClass, fs);
		}
	}
	
	/**
	 * First field named fieldName wins, the class before its superclasses, so a subclass field
	 * hides an inherited one; null if none exists.
	 */
	public static Field getFiledByName(Class theClass, String fieldName){
		Field[] fields = theClass.getDeclaredFields();
		for (Field f : fields) {
			if(f.getName().equals(fieldName)){
				return f;
			}
		}
		if (theClass.getSuperclass() != null) {
			return getFiledByName(theClass.getSuperclass(), fieldName);
		}
		return null;
	}
	
	public static Object getFiledValueByName(Object theObj, String fieldName){
		Field f = getFiledByName(theObj.getClass(), fieldName);
		if(f != null){
			try {
				// Makes private fields readable; access failures are printed and give null, the
				// same result as a missing field or a field holding null.
				f.setAccessible(true);
				return f.get(theObj);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static Method getMethod(Class<?> c,String name,Class[] types){
		try{
			// Tries an exact public lookup first. The fallback scans public methods by name,
			// parameter count and parameter types.
			return c.getMethod(name, types);
		}catch(Exception e){
			try {
				// getMethods returns public methods, inherited ones too, in no fixed order, and
				// the first match wins.
				Method[] ms = c.getMethods();						
				for(Method m : ms){
					if(m.getName().equals(name)){
						Class[] mtypes = m.getParameterTypes();
						if(mtypes.length == types.length){
							boolean typesOK = true;
							// Wrapping covers boxing but not widening: an Integer argument fits an
							// int or Number parameter, not a long one.
							for(int i=0; i<mtypes.length; i++){
								// a null argument fits any parameter, a boxed one its primitive
								if(types[i] != null && !MethodType.methodType(mtypes[i]).wrap().returnType().isAssignableFrom(types[i])){
									typesOK = false;
									break;
								}
							}
							if(typesOK){
								return m;
							}
						}
					}
				}
			} catch (Exception e1) {				
				e1.printStackTrace();
			}		
		}
		return null;
	}
	
	public static Object invokeMethod(Object obj,String methodName,Object[] args){
		if(obj==null||methodName==null){
			Log.error("gets wrong params!");
			return null;
		}
		Class objClazz = obj.getClass();
		int argSize = 0;
		if(args != null){
			argSize = args.length;
		}
		Class[] parameterTypes = new Class[argSize];
		for(int i=0; i<argSize; i++){
			// Runtime classes are used, so an Integer passed for an int parameter fails the exact
			// lookup and reaches the scan in getMethod.
			parameterTypes[i] = args[i].getClass();
		}
		try {
			Method method = getMethod(objClazz,methodName,parameterTypes);				
			if(method==null){
				Log.error("can not found the method!");
				return null;
			}else{
				try {
					// A failure, including an exception from the target method, is printed and
					// gives null, like a method returning null.
					return method.invoke(obj, args);
				} catch (Throwable e) {		
					e.printStackTrace();
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}		
	}
}
