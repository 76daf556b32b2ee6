/*
 * Attribute descriptor exposing the classes of its domain as an array.
 */
package csm.ontology;

public interface IAttribute extends IDescriptor {

    Class[] getDomains();

}
