/*
 * Class field naming one class disjoint from its owner.
 */
package csm.ontology;

public interface IClassDisjoint extends IClassField {

    Class getDisjointClass();

}
