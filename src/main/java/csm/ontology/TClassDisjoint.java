/*
 * Disjointness feature that pairs an owning class with a disjoint class, both set once in the
 * constructor and never changed afterwards.
 */
package csm.ontology;

/**
 *
 * @classDisjoint( x.y.xxx)
 */
public final class TClassDisjoint implements IClassDisjoint {

    private Class self;
    private Class disjoint;

    private static final long serialVersionUID = 1L;

    public TClassDisjoint(Class self, Class disjoint){
        this.self = self;
        this.disjoint = disjoint;
    }

    /**
     * Matches when the other feature's disjoint class equals this owner, so A-disjoint-B matches
     * B-disjoint-A. A wrong type, a null argument or a null owner throws inside the try and is
     * reported as false.
     */
    @Override
    public boolean isTheSameAs(IFeature aField) {
        try{
            IClassDisjoint b = (IClassDisjoint)aField;
            if(!this.self.equals(b.getDisjointClass())){
                return false;
            }
        }
        catch(Exception e){
            return false;
        }

        return true;
    }

    @Override
    public Class getDisjointClass() {
        return disjoint;
    }

    @Override
    public String getTaxName() {
        return this.getClass().getName();
    }
}
