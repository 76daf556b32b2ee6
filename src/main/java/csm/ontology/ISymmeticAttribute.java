/*
 * Relation attribute subtype inheriting range and comparison methods unchanged.
 */
package csm.ontology;

public interface ISymmeticAttribute extends IRelationAttribute {

}
