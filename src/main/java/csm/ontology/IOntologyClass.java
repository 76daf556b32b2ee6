/*
 * Answers attribute queries by name through separate presence and value methods, so an
 * implementation may report false yet still return a value.
 */
package csm.ontology;

/**
 * class constructor defines the OWL class extension, if it is missed will be set by default.
 *
 *
 */
public interface IOntologyClass extends IOntologyElement {

    boolean hasAttribute(String attributeName);

    Object getAttribute(String attributeName);
}
