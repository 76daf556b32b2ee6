/*
 * Marker descriptor that the nested entry interfaces extend.
 */
package csm.ontology;

public interface IEntry extends IDescriptor {
}
