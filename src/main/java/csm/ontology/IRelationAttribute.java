/*
 * Attribute relating its domains to a range class, with its own relation-to-relation comparison.
 */
package csm.ontology;

/**
 * ObjectProperty is the superclass, of Functional Inverse Functional and
 * Transitive Property.
 *
 *
 */
public interface IRelationAttribute extends IAttribute {

    Class getRange();

    boolean isTheSameAs(IRelationAttribute aAttribute);
}
