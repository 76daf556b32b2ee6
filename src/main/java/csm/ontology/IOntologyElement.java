/*
 * Root of the ontology hierarchy: every element is Serializable and reports a taxName string.
 */
package csm.ontology;

import java.io.Serializable;

/**
 *
 *  this interface defines the OWL class that including all subclass extension,
 *  if it is missed will be set by once notation.
 *
 */
public interface IOntologyElement extends Serializable {

    String getTaxName();
}
