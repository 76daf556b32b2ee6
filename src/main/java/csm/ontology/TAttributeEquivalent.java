/*
 * Equivalence feature whose isTheSameAs answers false for every argument, even itself; getTaxName
 * reports the runtime class.
 */
package csm.ontology;

public class TAttributeEquivalent implements IAttributeEquivalent {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean isTheSameAs(IFeature aField) {
        return false;
    }

    @Override
    public String getTaxName() {
        return this.getClass().getName();
    }
}
