package csm.notation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <li> fully package name. <li> Module must locate on one physical machine.
 * <li> all of it's components must reside on the same
 *      physical machine.
 * <br>
 * <li><br>
 * -1. electron.</li><br>
 * <li>0. semiconductor.</li><br>
 * <li>1. thermistance.</li><br>
 * <li>2. capacitance.</li><br>
 * <li>3. biology neurology.</li><br>
 * <li>4. anisotropic neurology.</li><br>
 * <li>5. locomotion neurology.</li><br>
 * <li>6. consciousness neurology.</li><br>.
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Module {

}
