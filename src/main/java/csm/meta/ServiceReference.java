/*
 * Serializable triple of did, cid and serviceTaxName; neither comparison below looks at did.
 */
package csm.meta;

import java.io.Serializable;

public class ServiceReference  implements Serializable{

    private static final long  serialVersionUID = 1L;
    private String             did;
    private String             cid;
    private String             serviceTaxName;

    public ServiceReference(
            String did,
            String cid,
            String serviceTaxName) {

        this.did            = did;
        this.cid            = cid;
        this.serviceTaxName = serviceTaxName;
    }

    public String getCid() {
        return cid;
    }

    public String getDid() {
        return did;
    }

    public String getServiceTaxName() {
        return serviceTaxName;
    }

    /**
     * Needs equal cid and taxName, so (d1,c1,a.B) matches (d2,c1,a.B). A null argument or a null
     * field throws NullPointerException.
     */
    public boolean theSameServiceAs(ServiceReference targetAttribute) {
        if(
                this.cid.equals(targetAttribute.getCid()) &&
                this.serviceTaxName.equals(targetAttribute.getServiceTaxName())){
            return true;
        }

        return false;
    }

    /**
     * Compares cid only, so two different services under one cid match: (d1,c1,a.B) against
     * (d1,c1,x.Y) gives true.
     */
    public boolean theSameProviderAs(ServiceReference targetAttribute){
        if(this.cid.equals(targetAttribute.getCid())){
            return true;
        }

        return false;
    }
}
