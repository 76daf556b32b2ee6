/*
 * Set combination built against the single partner class it returns.
 */
package csm.ontology;

public interface IComplementClass extends ISetCombination {

    Class getPartnerClass();

}
