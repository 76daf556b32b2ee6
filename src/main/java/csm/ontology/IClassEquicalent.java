/*
 * Equivalence marker adding nothing to IClassField's inherited contract.
 */
package csm.ontology;

public interface IClassEquicalent extends IClassField {

}
