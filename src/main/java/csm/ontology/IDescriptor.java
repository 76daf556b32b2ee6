/*
 * Marker grouping descriptors such as attributes, entries and class fields.
 */
package csm.ontology;

public interface IDescriptor extends IOntologyElement {
}
