/*
 * Declares the root service type, a GroupService subclass marked @Businese whose capabilities live
 * in entry fields, each typed by one of the nested contracts below. All seven fields carry @Entry.
 * receiverEntry and migration are flagged optional, and the other five keep the default of
 * required. The nested interfaces only declare behaviour: receiving requests and responses,
 * intercepting calls and collecting their results, managing local entities, registering context
 * services, binding proxies, running components and migrating them. ServiceReference values pass
 * between them to name a service by did, cid and taxName.
 */
package csm.meta;

import csm.core.service.EventService;
import csm.core.service.VNetService;
import csm.internal.ReqRespForm;
import csm.internal.SRRequestForm;
import csm.internal.SRResultForm;
import csm.notation.Entry;
import csm.ontology.IEntry;
import csm.util.structure.D2Matrix;

import java.util.List;

@csm.notation.Businese
public class RootService extends GroupService{

    private static final long serialVersionUID = 1L;
    /**
     * Equals this class's fully qualified name, so it must be updated if the class is renamed or
     * moved to another package.
     */
    public static final String taxName = "csm.meta.RootService";

    // entries
    @Entry
    public ExecuteEngine             executeEngine;

    @Entry
    public BindEntry                 bindEntry;

    @Entry
    public InterceptorEntry          interceptorEntry;

    /**
     * Flagged optional, unlike the entries above it, which take the annotation's default of false.
     */
    @Entry(optional = true)
    public ReceiverEntry             receiverEntry;

    @Entry
    public EntityManageEntry         entityManageEntry;

    @Entry
    public ContextEntry              contextEntry;

    @Entry(optional = true)
    public MigrationEntry            migration;

    // Entry collection

    public interface ReceiverEntry extends IEntry
    {
        /**
         * Overload for a request addressed to several cids at once; the next overload addresses a
         * single targetCid instead.
         */
        void requestReceived(String fromDid, List<String> cids, SRRequestForm form);

        void requestReceived(String fromDid, String targetCid, SRRequestForm form);

        void responseReceived(SRResultForm resultForm);
    }

    public interface InterceptorEntry extends IEntry
    {
        /**
         * Object-returning form keyed by cid and did. The two SRResultForm forms below take an
         * idTable matrix instead, and the last of them adds minResult and timeout.
         */
        Object requestIntercepted(
                String        targetCid,
                String        targetDid,
                String        serviceTaxName,
                String        entryName,
                String        methodName,
                Object[]      args,
                boolean       isUnilateral);


        SRResultForm requestIntercepted(
                String               sponsorCid,
                D2Matrix<String, String> idTable,
                String               serviceTaxName,
                String               entryName,
                String               methodName,
                Object[]             args,
                boolean              isUnilateral);

        SRResultForm requestIntercepted(
                String               sponsorCid,
                D2Matrix<String, String> idTable,
                String               serviceTaxName,
                String               entryName,
                String               methodName,
                Object[]             args,
                boolean              isUnilateral,
                int                  minResult,
                int                  timeout);

        /**
         * Takes an int request id, the same kind of int key that addRequestResult and
         * removeResultListener take.
         */
        void installResultListener(int requestId);

        ReqRespForm removeResultListener(
                int listenerId,
                int minNum,
                int timeout);

        void addRequestResult(int reqId, SRResultForm resForm);

        void setDefaultTimeOut(int timeout);
    }

    /**
     * Extends the parent's nested interface of the same name, so this field type narrows
     * GroupService's entity contract with cid lookups, local lists and component replacement.
     */
    public interface EntityManageEntry extends GroupService.EntityManageEntry
    {
        boolean containsCID(String cid);
        List<String> getContainedCIDs(List<String> cids);
        List<Component>  getLocalComponentList();
        List<Module>     getLocalModuleList();
        List<Businese>   getLocalBusineseList();

        /**
         * Takes where-to-deploy first and what-to-deploy second, the same argument order as
         * ExecuteEngine.replaceLocalComponent.
         */
        boolean replaceComponent(ServiceReference whereToDeploy, ServiceReference whatToDeploy);

        Object getServiceAttribute(ServiceReference target, String key);

        String setDidOfCid(String cid, String did);
    }

    public interface ContextEntry  extends IEntry{

        /**
         * Both register methods take a ServiceReference and return a String, and each pairs with a
         * getter for the registered service type.
         */
        String registerVNetService(ServiceReference sr);

        VNetService getVNetService();

        String registerEventService(ServiceReference sr);

        EventService getEventService();

    }

    public interface ContainerEventListener
    {

    }

    public interface BindEntry extends IEntry {
        /**
         * it creates a new proxy object for the target service.
         *
         * @return true for success otherwise false.
         */
        boolean bind (Service serv);
        boolean bind (Service serv, ServiceReference targetAttribute);

        Service genService(ServiceReference refer);

        void freeService(Service serviceProxy);
    }

    public interface ExecuteEngine extends IEntry{

        Component createComponent(String componentTypeName, String nickName, String preferId);

        void destructComponent(Component cmpt);

        Service createService(String serviceTaxName);

        Container getContainer();

        Module forModuleTypeName(String tax);

        Businese forBusineseTaxName(String tax);

        boolean replaceLocalComponent(
                ServiceReference whereToDeploy,  // where to deploy.
                ServiceReference whatToDeploy);  // what to deploy.

        Component getLocalComponentByID(String cid);

        /**
         * The call is addressed by service taxName, entry name, method name and target cid, and
         * its results come back as a list.
         */
        List<Object> invokeService(
                String     serviceTaxName,
                String     entryName,
                String     methodName,
                String     targetCID,
                Object[]   args);
    }

    public interface MigrationEntry extends IEntry{
        boolean consult();
        /**
         * Moves a service named by reference to another did, while internalEmigrate below names
         * the emigrant by cid.
         */
        boolean emigrate(
                ServiceReference from,  // source service reference.
                String           toDid);

        boolean internalEmigrate(String emigrantCid,
                String targetDid) ;

        boolean imigrate(
                Component cmpt ,   // imigrant component template.
                Object[] services,
                Object[]  serviceProxies);   // proxies of the services.
    }
}
