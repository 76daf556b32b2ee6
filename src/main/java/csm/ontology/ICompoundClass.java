package csm.ontology;

/**
 *
 * C1 NEG C2 = C1 /\ C3, where C2 INT C3 \any.
 * C1 UNI C2
 * C1 INT C2 = C1 \nothing C2. negative.
 *
 */
public interface ICompoundClass extends IOntologyClass {

}
