/*
 * Marker tying attribute fields to IFeature's isTheSameAs comparison.
 */
package csm.ontology;

public interface IAttributeField extends IFeature {
}
