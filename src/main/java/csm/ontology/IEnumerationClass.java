/*
 * Compound class subtype that declares no members of its own.
 */
package csm.ontology;

public interface IEnumerationClass extends ICompoundClass {

    // it is used to construct EnumerationClass.
}
