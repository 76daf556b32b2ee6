/*
 * Runtime-retained field annotation that declares a provided service keyed by taxName. It mirrors
 * RequiredService, which is keyed by nickName and has the opposite isStatic default.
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
 * a. @ProvidedService(taxName="an.interface.name")
 * b. @RequiredService(nickName="servantService")
 *
 *
 * csm.xml extend line:
 *
 * <ProvidedService>
 *     static:true
 *     taxName: an.interface.name
 * </ProvidedService>
 *
 * <RequiredService>
 *     static:false
 *     nickName: servantService
 * </RequiredService>
 *
 */

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ProvidedService {

    /**
     * True by default, whereas RequiredService.isStatic defaults to false.
     */
    boolean isStatic() default true;

    /**
     * Has a default, so the compiler does not force the key to be given.
     */
    String taxName() default ""; // taxName is the key identifier.
}
