/*
 * Equivalence class field whose isTheSameAs answers false for every argument; getTaxName reports
 * the runtime class.
 */
package csm.ontology;

public class TClassEquicalent implements IClassEquicalent {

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
