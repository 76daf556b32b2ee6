/*
 * Attribute subtype adding nothing to IAttribute's domain contract.
 */
package csm.ontology;

public interface IDataAttribute extends IAttribute {

}
