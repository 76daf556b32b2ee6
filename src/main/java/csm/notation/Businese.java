package csm.notation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * "Businese" of the Service class is a special one. During loading the core business of the service,
 * the core engine will check whether the "Businese" is a special "Businese" of the "Service" class firstly.
 * <p>If it is a special "Businese", the core engine will build a "syntactic business object" for the
 * instance of the class with the "Businese"; otherwise, it builds a "semantic business object" simply.
 * <p>The method "bind(targetAttribute)", "genService(targetAttribute)", "freeService(serviceProxy)" and
 * field "metaEntry" are mandatory and could not be omitted, other fields are optional and could be omitted.
 * If the default definition of a specific member is incompatible with personal customize, we could re-implement
 * it through an overloaded operation.
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Businese {

}
