package csm.ontology;

/**
 *
 * this interface defines the OWL class that including logic combination of class definition.
 *
 */
public interface ISetCombination extends ICompoundClass{

}
