/*
 * Runtime-retained field annotation that marks an entry field, readable by reflection. Its
 * optional element tells whether the field may be left out.
 */
package csm.notation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * Servant service has 3 formal parameters:
 *
 *  a. invoker's DID,
 *  b. distributed invoker's Service reference,
 *  c. object list;
 *
 *  invoker's information is contained in the first and second parameter, the service-doctor
 *  could ignore the third parameter if it feel no interest. every servant service has at least 3
 *  parameters.
 *
 *  optional: means the field could be omitted.
 *
 */

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Entry {
     /**
      * Defaults to false, so every entry is required unless it is marked otherwise.
      */
     boolean optional() default false;
}
