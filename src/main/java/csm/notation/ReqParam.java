/*
 * Runtime-retained annotation for method parameters, carrying a single integer lockSeq that is
 * readable by reflection.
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

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ReqParam {
    /**
     * Because -1 is the default, an explicit -1 cannot be told apart from an omitted value.
     */
    int lockSeq() default -1;
}
