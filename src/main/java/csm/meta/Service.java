/*
 * Base ontology class for services. Attribute reads are delegated to the metaEntry field. Binding
 * state is two values, the bounded flag and a ServiceProxy, which are set from outside through
 * final setters. MetaEntryName and PolicyEntryName spell the entry field names as strings, so
 * renaming a field means changing its constant too. Subclasses cannot override the final
 * accessors, but they can override getTaxName. MetaEntry and PolicyEntry are the contracts that
 * the two entry fields must satisfy.
 */
package csm.meta;

import csm.core.policy.IEventObject;
import csm.core.policy.IPolicyObject;
import csm.desc.attribute.IGUID;
import csm.desc.attribute.INickName;
import csm.event.Event;
import csm.internal.ServiceProxy;
import csm.notation.Attribute;
import csm.notation.Entry;
import csm.ontology.IEntry;
import csm.ontology.IOntologyClass;

import java.util.List;

/**
 * "Businese" of the Service class is a special one. During loading the core business of the service,
 * the core engine will check whether the "Businese" is a special "Businese" of the "Service" class firstly.
 * <p>If it is a special "Businese", the core engine will build a "syntactic business object" for the
 * instance of the class with the "Businese"; otherwise, it builds a "semantic business object" simply.
 * <p>The method "bind(targetAttribute)", "genService(targetAttribute)", "freeService(serviceProxy)" and
 * field "metaEntry" are mandatory and could not be omitted, other fields are optional and could be omitted.
 * If the default definition of a specific member is incompatible with personal customize, we could re-implement
 * it through an overloaded operation.
 */
@csm.notation.Businese
public class Service implements IOntologyClass {

    private static final long serialVersionUID = 1L;

    // a flag that detect whether has been bounded or not.
    private boolean bounded = false;

    /**
     * Stays null until setInternalSP is called; nothing in this class reads it except the getter.
     */
    private ServiceProxy internalSP;

    /**
     * Fixed name of this class. getTaxName reports the runtime class instead, so for a subclass
     * the two values differ.
     */
    public static final String taxName = "csm.meta.Service";

    // Entries
    @Attribute
    IGUID id;

    @Attribute
    INickName name;

    /**
     * Required entry. getAttribute dereferences it, so it must be assigned before any attribute is
     * read.
     */
    @Entry
    public MetaEntry            metaEntry;

    public final static String MetaEntryName = "metaEntry";

    @Entry(optional = true)
    public PolicyEntry          policyEntry;

    public final static String PolicyEntryName = "policyEntry";

    public final boolean isBounded() {
        return bounded;
    }

    public final void setBounded(boolean bounded) {
        this.bounded = bounded;
    }

    public final ServiceProxy getInternalSP() {
        return internalSP;
    }

    public final void setInternalSP(ServiceProxy sp){
        internalSP = sp;
    }

    /**
     * Not final, unlike the other accessors, so a subclass may report a different name.
     */
    @Override
    public String getTaxName() {
        return this.getClass().getName();
    }

    /**
     * Throws NullPointerException when metaEntry has not been assigned.
     */
    @Override
    public final Object getAttribute(String attrName){
        return metaEntry.getAttribute(attrName);
    }

    /**
     * Always answers false, even for names that getAttribute resolves through metaEntry, so
     * callers cannot use it as a guard.
     */
    @Override
    public final boolean hasAttribute(String attrName){
        return false;
    }

    public interface MetaEntry extends IEntry{
        /**
         * These three constants spell the names of the attribute methods below; renaming a method
         * means changing its constant.
         */
        final static String Get_Attribute       = "getAttribute";
        final static String Set_Attribute       = "setAttribute";
        final static String Invoke_Attribute    = "invokeAttribute";

        // Static methods: must be implemented, don't overload it.
        void freeze();
        void unfreeze();

        List<String>               getAllIDs();
        String                     getCID();
        String                     getDID();
        ServiceReference           getServiceReference(String serviceTaxName);
        List<ServiceReference>     getAllProvidedServices();

        Object getAttribute            (String attributeName);
        void   setAttribute            (String key, Object value);
        Object invokeAttribute         (String attributeName, String methodName, Object[] parameters);

        // Hook methods: could be overloaded.
        boolean replacedBy (ServiceReference  target); // add a new reference of the target service into this container service.

        void  replace      (ServiceReference  target);// add a new reference of the target service into this container service and clean old one.

        Object getInternalData         ();

        boolean emigrate       (String comCid, String toDid);

        void handleEvent     (Event event);
        void sayHello();
    }

    public interface PolicyEntry extends IEntry{
        void addPolicy(IPolicyObject policy);
        void fireEvent(IEventObject event);
        List<IPolicyObject> getAllPolicy();
    }
}
