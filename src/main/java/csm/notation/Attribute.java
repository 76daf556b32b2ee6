package csm.notation;

/**
 *
 * 1. stable ID.
 * 2. metadata.
 * 3. dynamic service.
 * 4. data model.
 * 5. Memory optimization: no multi-ownership, no copy-overhead, data type specific GC.
 *
 *
 * csm.xml extend line:
 *
 * <Attribute>
 *     Name:AttrName
 *     say:hello
 * <Attribute/>
 *
 */
public @interface Attribute {

}
