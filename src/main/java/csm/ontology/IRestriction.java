package csm.ontology;

/**
 *
 * ISomeValuesFromRestriction
 * IAllValuesFromRestriction
 * IMinCardinalityRestriction,
 * IMaxCardinalityRestriction,
 * ICardinalityRestriction
 *
 */
public interface IRestriction extends ICompoundClass {

}
