/*
 * Attribute equivalence marker, adding nothing to IAttributeField's feature comparison.
 */
package csm.ontology;

public interface IAttributeEquivalent extends IAttributeField {

}
