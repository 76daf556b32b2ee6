/*
 * Set combination over several partner classes, returned as an array.
 */
package csm.ontology;

public interface IIntersectionClass extends ISetCombination {

    Class[] getPartnerClasses();

}
