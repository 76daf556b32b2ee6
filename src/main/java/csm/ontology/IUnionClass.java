/*
 * Set combination over several partner classes, returned as an array.
 */
package csm.ontology;

public interface IUnionClass extends ISetCombination {

    Class[] getPartnerClasses();

}
