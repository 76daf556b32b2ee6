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
 * NOTATIONS:
 *
 *
 * 1 in comment line: the first word is a noun, a verb or an adjective.
 *   Noun makes "does noting"
 *   Verb makes "does sth", if & only if, every Businese must has a proper verb in its comment.
 *   Adjective makes "is sth".
 *
 *
 * 2 All notations starts with a "@", for example: @Attribute
 *   All notations are categorized into 2 groups.
 *   1st. By the Target type: Interface, Class, Constructor, Field, Method, Parameter.
 *
 *
 * START TAGS FOR IMPLEMENTATION ELEMENTS.
 *
 *
 * Businese & Interface
 * Attribute
 * Service
 * ImplementEntry,
 * MetaEntry,
 * BindEntry
 *
 * SINGLE INCLUDED ELEMENTS.
 *
 *     @Seed("WWWWWJWWWWWWQQQZQQPPQPPQPPQPDDDDDWWWWWWWWWWWJ") // for test.(optional)
 *     @Signature("aBcDeF0123456789")                      // fir test.(optional)
 *     @Businese
 *   [
 *     @Proxy
 *     @Delegate
 *     @Component
 *     @Proxy
 *     @Module
 *     @Industry
 *     @Company
 *   ]{
 *      // 1 version.
 *      // 2 owner.
 *      // 3 test owner.
 *      // 4 comment.
 *      // 5 historical list
 *      /**
 *       * <>
 *       * { "history":["version", {
 *       *      "version":"version.modifyDate.vvv"
 *       * },
 *       * {
 *       *      "version":"",
 *       *      "modifyDate":"",
 *       *      "vvv":""
 *       * },
 *       * {
 *       *      "version":"w.www"
 *       *      "modifyDate":"YYYY-MM-DD HH:mm:ss,mmm"
 *       *      "vvv":435956a0764dd56a1cd5b2f362698ab8fde0b641b136f0eb2fd0b3ac"
 *       * }]"
 *       *
 *       * sDate/eDate/days
 *       * depict your comment for the Java Class like this here. }
 *       *
 *
 *   }[
 *     @Machine
 *   ]
 *
 * SINGLE INCLUDED OPTIMA ELEMENT.
 *
 * ELEMENTS COLLECTIONS.
 *     @Signature("sign.name",                                    // require.
 *                    "aBcDeF01234...")
 *
 *     @Attribute(Attribute.Connector.P,                          // require.
 *                    "IP",
 *                    "10.1.1.1")
 *     @Attribute(Attribute.Connector.P,                          // require.
 *                    "Port",
 *                    "8999")
 *     @Attribute(Attribute.Connector.P,                          // require.
 *                    "Protocol",
 *                     "TCP")
 *
 *     @Attribute(Attribute.Type.P) name
 *
 * END TAGS FOR IMPLEMENTATION ELEMENTS.
 */

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SerFree {

}
