/*
 * Relation attribute subtype inheriting range and comparison methods unchanged.
 */
package csm.ontology;

public interface IFunctionalAttribute extends IRelationAttribute {

}
