/*
 * Ontology element comparable with another feature through isTheSameAs.
 */
package csm.ontology;

public interface IFeature extends IOntologyElement {

    boolean isTheSameAs(IFeature aField);
}
