/*
 * Hosts components inside one node and routes service calls to them, locally or through policy
 * events to other containers. Constructing a Container builds a RootService from the inner entry
 * classes, registers three RootServicePolicy handlers, exports that RootService through a
 * ServiceProxy and binds a second RootService to it. ExecuteEngine.createComponent drives a
 * component's lifecycle: it loads the component's Module, binds static required services, runs
 * init, checks provided services, wraps them in ServiceProxy objects and then runs lateInit.
 * MyInterceptor runs local targets through invokeService and hands the rest to the policy entry,
 * then waits on a ResultListener keyed by a request signature. The modules, busineses, components,
 * serviceProxies and proxyUsers tables are shared by all inner entries through the outer instance.
 */
package csm.meta;

import csm.core.policy.DefaultPolicyEntry;
import csm.core.policy.IPolicyObject;
import csm.core.policy.RS.RootServicePolicy;
import csm.core.policy.RS.SrvReqInteceptedEvent;
import csm.core.policy.RS.SrvReqInteceptedPolicy;
import csm.core.policy.RS.SrvReqReceivedEvent;
import csm.core.policy.RS.SrvReqReceivedPolicy;
import csm.core.policy.RS.SrvRespReceivedEvent;
import csm.core.policy.RS.SrvRespReceivedPolicy;
import csm.core.service.EventService;
import csm.core.service.GuiderService;
import csm.core.service.NameService;
import csm.core.service.VNetService;
import csm.desc.attribute.IGUID;
import csm.desc.property.TGUID;
import csm.internal.Localize;
import csm.internal.ProvidedServiceInfo;
import csm.internal.RequiredServiceInfo;
import csm.internal.ResultListener;
import csm.internal.SRRequestForm;
import csm.internal.SRResultForm;
import csm.internal.ServiceProxy;
import csm.notation.Entry;
import csm.notation.ImplementEntry;
import csm.notation.ProvidedService;
import csm.notation.RequiredService;
import csm.util.Log;
import csm.util.nrmi.CopyRestoreParams;
import csm.util.structure.D2Matrix;
import csm.util.structure.HashListTable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The constructor loads a Module for this class and registers the container itself as one of its
 * own components.
 */
@csm.notation.Module
public class Container extends Component {



	private static final long serialVersionUID = 1L;


	/**
	 * Splits service requests into local calls and remote sends, and pairs remote responses with
	 * waiting callers by request signature.
	 */
	public class MyInterceptor implements RootService.InterceptorEntry {

		private static final long serialVersionUID = 1L;

		/**
		 * Each request gets the next value, so a response carrying that number can be matched to
		 * its listener; being an int, it wraps to negative after 2^31 requests.
		 */
		private int requestSignature = 0;         //service request的信号,用以匹配service response;
		/**
		 * 1000*60 = 60000, passed as the waitResult timeout by the overloads that take no timeout;
		 * setDefaultTimeOut replaces it.
		 */
		private int timeout = 1000*60;            //default timeout
		/**
		 * Listeners live here from installResultListener until removeResultListener; a
		 * ConcurrentHashMap lets addRequestResult and removeResultListener touch it from different
		 * threads without an outer lock.
		 */
		private ConcurrentHashMap<Integer, ResultListener> resultListeners = new ConcurrentHashMap<Integer, ResultListener>(); //用于接收返回结果;
		//the result listener's operation.

		protected synchronized int getRequestSignature() {
			// Synchronized so two concurrent requests never share a number; the post-increment
			// returns the old value, so the first call yields 0 and the second 1.
			return requestSignature++;
		}

		public void installResultListener(int signature)
		{
			// An existing listener is kept, so results already added under that signature are not
			// discarded.
			if(!resultListeners.containsKey(signature)) {
				resultListeners.put(signature, new ResultListener());
			}
		}

		/**
		 * Blocks in waitResult until minNum results or the timeout, then drops the listener, so a
		 * later response with this signature only triggers the "no listener" warning in
		 * addRequestResult. Returns null when no listener was installed.
		 */
		public SRResultForm removeResultListener(int signature, int minNum, int timeout)
		{
			ResultListener rl = resultListeners.get(signature);
			if(rl== null)
				return null;
			SRResultForm result = rl.waitResult(timeout, minNum);
			resultListeners.remove(signature);
			return result;
		}

		public void addRequestResult(int requestSignature, SRResultForm resultForm)
		{
			// A response for an unknown or already collected signature is logged and dropped.
			ResultListener rl = resultListeners.get(requestSignature);
			if(rl!=null) {
				rl.addResult(resultForm);
			}
			else {
				Log.warn("Service Request response received, but no listener:" +requestSignature);
			}
		}
		/**
		 * 1. 进行请求的分发;
		 * 2. 用于上层函数的结果进行合并;
		 *
		 * @param IDTable:String[1]中的ID是DID,String[2]中的是CID
		 */

		public SRResultForm requestIntercepted(String sponsorCID, D2Matrix<String,String> IDTable, String serviceTaxName,
				String entryName, String methodName, Object[] args, boolean isUnilateral, int minResult, int timeout)
		{
			// For every CID in IDTable, local targets run through invokeService and are removed
			// from the table; whatever remains is sent by firing a SrvReqInteceptedEvent.
			// Non-unilateral calls then wait for remote results and merge the local ones into the
			// returned form; unilateral calls always return null, even when local calls ran.
			Log.debug("request intercepted:serviceTaxName=" + serviceTaxName +
					   ", entryName=" + entryName + ", methodName=" +methodName);

			CopyRestoreParams origParams = null;
			List<Object> localResult = new ArrayList<Object>();             //对于本地端口的请求也放在这个结果列表里面,最后在返回结果
			int reqNum = 0;

			// IDTable is edited during this loop; after it, the table holds only the targets that
			// still need a remote send.
			for(String cid: IDTable.getAllB()) {
				//broadcast: 仅当DID为广播或本容器时在本地执行;
				if(cid.equals(IGUID.ALL_VALUE)) {
					String did = IDTable.getH(cid);
					// A broadcast CID runs locally when its DID is the broadcast value or this
					// container. Only a broadcast aimed at this container is removed; a DID of
					// ALL_VALUE stays, so the broadcast also goes out to other containers.
					if(IGUID.ALL_VALUE.equals(did) || outterClass.id.getValue().equals(did)) {
						// invokeService returns null when no proxy matched, and then nothing is added.
						List<Object> r = _rootService.executeEngine.invokeService(serviceTaxName, entryName, methodName, cid, args);
						if(r != null)
							localResult.addAll(r);
						//从远程请求列表中删除本地组件
						if(outterClass.id.getValue().equals(did)) {
							IDTable.removeH(did);
						}
					}
				}
				else {
					// containsCID matches previous IDs of hosted components too, so a request
					// addressed to a component's old CID is still served here.
					if(containsCID(cid)) {
						IDTable.removeB(cid);  //removed it if it is local CID
						List<Object> r = _rootService.executeEngine.invokeService(serviceTaxName, entryName, methodName, cid, args);
						if(r != null)
							localResult.addAll(r);
					}
				}
			}

			// Example: a broadcast answered by two local proxies gives reqNum = 2.
			reqNum = localResult.size();    //注意,在gready模式下,这只是本地结果的数量,而不是真正发送请求的数量,但是如果此值不为0,则此情况下reqNum>1;
			boolean hasRemote = ! IDTable.isEmpty();  //是否还有远程调用

			// The signature is taken even when nothing goes remote, because the fallback result
			// form below is built with it.
			int requestSig = getRequestSignature();
			//only add result listener when it is not unilateral.
			if(hasRemote && !isUnilateral) {
				installResultListener(requestSig);
			}

			if(hasRemote) {
				SRRequestForm reqForm = new SRRequestForm(serviceTaxName, entryName, methodName, args, requestSig,isUnilateral);
				// Kept so the arguments as changed on the remote side can be copied back into the
				// caller's objects by restore.
				origParams = reqForm.getParamObj();

				SrvReqInteceptedEvent ssre = new SrvReqInteceptedEvent(sponsorCID, outterClass.id.getValue(), IDTable, reqForm);
				// The event starts with the local count and the policies are expected to raise it
				// by what they send. Example: reqNum 2 and three remote sends give allNum 5, so
				// reqNum becomes 5. A count that did not rise (and is not negative) means nothing
				// went out, and the call is treated as purely local.
				ssre.incIssuedNum(reqNum);
				_rootService.policyEntry.fireEvent(ssre); //发送事件;

				int allNum = ssre.getIssuedNum();   //获取发送到远程端的service request总数;

				//服务请求请求不再向远程端请求;
				if(allNum <= reqNum && allNum >=0 ) {
					hasRemote = false ;
				}
				else {
					reqNum = allNum;
					Log.debug("The number of service request send to remote is " + reqNum);
				}
			}
			// Unilateral calls skip all waiting and fall through to return null.
			if(!isUnilateral) {
				if( ! hasRemote) {
					// Nothing went remote, so this collects the listener with no minimum and no
					// timeout. If no listener was installed, a new form carries the local results.
					SRResultForm rF = removeResultListener(requestSig, ResultListener.NUM_ANY, ResultListener.TIME_INSTANT);
					if(rF == null)
						rF = new SRResultForm(new SRRequestForm(serviceTaxName, entryName, methodName, args, requestSig, isUnilateral));
					for(Object o: localResult) {
						rF.addResult(o);
					}
					return rF;
				}
				else {  //有远程可用
					// Caps the wait at the number of requests issued so waitResult is not asked
					// for more results than can arrive; e.g. minResult 10 and reqNum 5 waits for
					// 5. A negative reqNum leaves minResult unchanged.
					if(reqNum >=0 ) {
					minResult = Math.min(minResult, reqNum);
					}
					//等待远端返回;
					Log.debug("wait for the result form...");
					// Consumes the listener; after this, further responses for requestSig are only
					// logged.
					SRResultForm rF = removeResultListener(requestSig, minResult, timeout);
					if(rF != null) {
						Log.debug("result form arrived.");
						if(rF.getParamObj().getMapArray() == null) {
							Log.error("resultForm.getParamObj().getMapArray()==null");
						}
						CopyRestoreParams retParams = rF.getParamObj();
						// Local results are appended after the remote ones in the same form.
						for(Object o: localResult) {
							rF.addResult(o);
						}
						// Copy-restore step: the caller's original argument objects receive the
						// values carried back in the response.
						if(retParams!=null && (origParams !=null)) {
							origParams.restore(retParams);
						}
						return rF;
					}
					else {
						// The method then returns null, the same as for a unilateral call.
						Log.warn("no result form returned.");
					}

				}
			}
			return null;
		}

		//用于InnerService的请求;代理返回值给调用者;
		public SRResultForm requestIntercepted(String sponsorCID, D2Matrix <String, String> IDTable, String serviceTaxName,
				String entryName, String methodName, Object[] args, boolean isUnilateral) {
			// Waits for NUM_ONE result with the instance's default timeout.
			return requestIntercepted(sponsorCID, IDTable, serviceTaxName, entryName, methodName, args, isUnilateral, ResultListener.NUM_ONE, timeout);
		}


		/**
		 * Description:定位到唯一的用户;
		 * 问题: 有可能户找不到相应的对象
		 */
		public Object requestIntercepted(String targetCID, String targetDID, String serviceTaxName,
				String entryName, String methodName, Object[] args, boolean isUnilateral)
		{
			// Targets exactly one component. A local CID is served at once; otherwise a one-row ID
			// table is sent through the general overload and the result value is taken from the
			// returned form's parameter object.
			Log.debug("request intercepted:targetDID=" + targetDID +
					  "serviceTaxName=" + serviceTaxName + ", entryName=" + entryName + ", methodName=" +methodName);

			if(targetCID == null) {
				// Null IDs become NULL_VALUE, so containsCID and the ID table below never receive
				// null.
				targetCID = IGUID.NULL_VALUE;
			}
			if(outterClass.containsCID(targetCID)) {
				// A local hit returns the first result directly, or null when no proxy matched.
				List<Object> r = _rootService.executeEngine.invokeService(serviceTaxName, entryName, methodName, targetCID, args);
				// invokeService never returns an empty list (it returns null instead), so get(0)
				// is safe whenever r is non-null.
				return r == null ? null : r.get(0);
			}

			if(targetDID == null) {
				targetDID = IGUID.NULL_VALUE;
			}

			D2Matrix <String, String> matrix = new D2Matrix<String, String>();
			// The single row pairs the CID with its DID in the same layout the general overload
			// reads with getAllB/getH.
			matrix.addBelong(targetCID, targetDID);

			// The sponsor CID is null because the request is made on the container's own behalf.
			SRResultForm f = requestIntercepted(null, matrix, serviceTaxName, entryName, methodName, args, isUnilateral, ResultListener.NUM_ONE, this.timeout);
			// A unilateral request has no result form to read, so null is returned without
			// checking f.
			if(isUnilateral) {
				return null;
			}
			else if(f == null) {
				Log.warn("no result form returned!");
				return null;
			}
			else {
				return f.getParamObj().getResult();
			}
		}

		public void setDefaultTimeOut(int timeout) {
			this.timeout = timeout;
		}

		public String getTaxName() {
			// Returns the runtime class name, e.g. csm.meta.Container$MyInterceptor.
			return getClass().getName();
		}

	}

	/**
	 * 用于Component内部类的SUPER
	 */
	private Container outterClass = this;

	/**
	 * 外层容器
	 */
	private Container outterContainer = null;


	/**
	 * 当前容器提供的基本服务
	 */
	@ProvidedService
    protected RootService _rootService;     //用以引用当前容器的服务;


	/**
	 * 当前容器管理的模板组件
	 */
	protected HashMap<String, Module> modules = new HashMap<String, Module>();

	/**
	 * 当前容器管理的服务模板
	 */
	protected HashMap<String, Businese> busineses = new HashMap<String, Businese>();

	/***
	 * 当前容器管理的组件实例
	 */
	protected HashListTable<String, Component> components = new HashListTable<String, Component>();


	/**
	 * 组件使用的服务
	 */
	private HashListTable<String, ServiceProxy> serviceProxies = new HashListTable<String, ServiceProxy>();

	/**
	 * 服务使用者
	 */
	private HashListTable<ServiceProxy, Service> proxyUsers = new HashListTable<ServiceProxy, Service>();


	/**
	 * 容器的事件监听器
	 */
	protected RootService.ContainerEventListener listener;

	/**
	 * 用于虚拟网络的建立;
	 */
	@RequiredService(isStatic=false)
	protected VNetService vnetService;

	/**
	 * 用于分布式集中式事件的监听器
	 */
	@RequiredService(isStatic=false)
	protected EventService eventService;

	/**
	 * Attach a new bs module to container's management list
	 * @param bs
	 * 更新相应的组件的父类关系;
	 * 如果已经存在了，则不能加入了
	 */
	protected void addBusinese(Businese bs)
	{
		// Null input and a template already present as a value are ignored, so pairing with
		// modules happens once per businese.
		if(bs == null) {
			return;
		}

		if(busineses.containsValue(bs)) {
			return;
		}

		// Pairs the new businese with every loaded module that supports it, in both directions;
		// addModule does the reverse, so pairing happens whichever of the two is loaded first.
		for(Iterator<Module> it= modules.values().iterator(); it.hasNext();) {
			Module m = it.next();
			if(m.supportBusinese(bs)) {
				m.addDealer(bs);
				bs.addProvider(m);
				Log.info("module["+m+"] and businese["+bs+"] provide/deal each other.added");
			}
		}
		// Keyed by class name; loadBusinese builds the class from the tax name, so lookups by tax
		// name in addModule and checkComponent find this entry.
		busineses.put(bs.getObjectClass().getName(), bs);
		Log.info("businese["+bs+"] put into Container.busineses[]");
	}

	/**
	 * Attach a new component module to container's management list
	 * @param module
	 */
	protected void addModule(Module module)
	{
		//创建双方的引用关系
		for(String serviceTaxName: module.getProvidedServiceTaxNames()) {
			// Only busineses already loaded are paired here; one loaded later is paired by
			// addBusinese.
			Businese b = busineses.get(serviceTaxName);
			if(b!=null) {
				module.addDealer(b);
				b.addProvider(module);
				Log.info("module["+module+"] and businese["+b+"] provide/deal each other.added");
			}
		}

		// A module with the same class name replaces the earlier entry.
		modules.put(module.getObjectClass().getName(), module);
		Log.info("module["+module+"] put into Container.modules[]");
	}



	/**
	 * 为Component c的属性/服务申请连接提供方的相应的服务;
	 */
	protected boolean assembleComponent(Component c) {

		// Binds a component's static required services before init. Dynamic ones (isStatic=false,
		// such as vnetService and eventService above) are left for later registration.
		String cmpTypeName = c.getClass().getName();

		Module m = loadModule(cmpTypeName);

		//for static assembling: nosupport the container dynamic services changing.
		for(RequiredServiceInfo rsi: m.getRequiredServiceInfos()) {
			if(! rsi.isStatic()) {
				continue;
			}

			try {
				Field f = rsi.getUserField();
				f.setAccessible(true);
				/** 注意,在未进行前,就把默认的Service实例加上去了 **/
				Service s = (Service)f.get(c);
				if(s==null) {
					// loadBusinese returns null for tax names outside "csm.", and the following
					// newInstance call then throws into the catch below, so assembly fails.
					Businese b = loadBusinese(rsi.getServiceTaxName());
					s = b.newInstance();
					f.set(c, s);
					Log.info("An Null Service assigned to requiredService["+rsi.getServiceTaxName()+"] of Component["+c+"].");
				}
				if( ! s.isBounded()) {
					//binding
					if( ! _rootService.bindEntry.bind(s)) {
						Log.error("can not bind Component["+c+"]'s service["+rsi.getServiceTaxName()+"]");
						return false;
					}
					Log.info("Component["+c+"]'s static service["+rsi.getServiceTaxName()+"] bound to service["+s+"] OK.");
				}
			} catch (Exception e) {
				// Any reflection or cast failure counts as a failed assembly, and createComponent
				// then drops the component.
				Log.error("can not assemble Component["+c+"]'s service["+rsi.getServiceTaxName()+"]");
				return false;
			}
		}

		return true;
	}

	protected boolean checkComponent(Component c) {
		assert(c!=null);

		// createComponent has already loaded the module, so this plain lookup is expected to
		// succeed.
		Module superModule = modules.get(c.getClass().getName());
		assert(superModule != null);

		Field f;

		//检查每个providedService的所有接口是否为空
		for(ProvidedServiceInfo psi: superModule.getProvidedServiceInfos()) {
			// Only static provided services must be non-null after init.
			if( ! psi.isStatic()) {
				continue;
			}
			f = psi.getServerField();
			try {
				f.setAccessible(true);
				Object o = f.get(c);
				if(o==null) {
					Log.error("Component["+c+"]'s ProvidedService["+psi.getServiceTaxName()+"] is null.");
					return false;
				}
				Service s = (Service)o;
				Businese b = busineses.get(psi.getServiceTaxName());
				// Without a loaded businese the entry fields cannot be listed, so that service is
				// not checked further.
				if(b==null) {
					continue;
				}
				List<Field> Servicefs = b.getAllFiledsAnnoted(Entry.class);
				for(Field Servicef: Servicefs) {
					Servicef.setAccessible(true);
					o = Servicef.get(s);
					if(o==null) {
						// Entries marked optional may stay null; any other null entry fails the
						// check.
						if(!Servicef.getAnnotation(Entry.class).optional()) {
							Log.error("Component["+c+"]'s ProvidedService["+f.getName()+"].Interface["+Servicef.getName()+"] is null.");
							return false;
						}
					}
				}

			} catch (Exception e) {
				// An exception is only logged; the loop continues and the method can still return
				// true.
				Log.error("an error occurred when check component["+c+"]");
			}
		}

		return true;
	}

	/**
	 * Returns the first proxy for the tax name, filtered by CID when one is given; did is not
	 * compared. With a null cid, the first proxy registered for the tax name is returned.
	 */
	private ServiceProxy findExistServiceProxy(String serviceTaxName, String cid, String did)
	{
		boolean checkCID = false;
		ServiceProxy result = null;

		List<ServiceProxy> sps = serviceProxies.get(serviceTaxName);
		if( sps == null || sps.size()==0) {
			return result;
		}
		if(cid != null) {
			checkCID = true;
		}
		for(ServiceProxy sp: sps) {
			if(checkCID && (!sp.getCID().equals(cid))) {
				continue;
			}
			result = sp;
			break;
		}
		return result;
	}

	private ServiceProxy getServiceProxy(ServiceReference sr)
	{
		return getServiceProxy(sr.getServiceTaxName(), sr.getCid(), sr.getDid());
	}

	private ServiceProxy getServiceProxy(String serviceTaxName, String cid, String did)
	{
		ServiceProxy result = null;
		// Reuses an existing proxy; a new one is stored only if check() accepts it, otherwise null
		// is returned and nothing is recorded.
		result = findExistServiceProxy(serviceTaxName, cid, did);
		if(result == null) {
			Log.info("Container.getServiceProxy():Create a new ServiceProxy.");
			ServiceProxy sp = new ServiceProxy(serviceTaxName, cid, did);
			if(sp.check()) { //verify proxy
				result = sp;
				serviceProxies.put(serviceTaxName, sp);
			}
		}
		return result;
	}


	/**
	 * Export all value-added services of the specified component
	 * @param c
	 */
	protected void exportServicesOf(Component c) {
		// Wraps each static provided service of c in a ServiceProxy; a failure is logged per
		// service and the others are still exported.
		assert(c!=null);
		Service s=null;

		String componentTypeName = c.getClass().getName();
		Module m = loadModule(componentTypeName);
		Field f;
		//export static service and set its internal servicepProxy
		for(ProvidedServiceInfo psi: m.getProvidedServiceInfos()) {
			if( ! psi.isStatic()) {
				continue;
			}
			f = psi.getServerField();
			try {
				f.setAccessible(true);
				s = (Service)f.get(c);
				exportService(c, s);
			} catch (Exception e) {
				Log.error("can not export the component["+c+"]'s service["+s+"].");
			}
		}
	}

	/**
	 * 将Container中的value-added v_s s提供的Services服务插入到Container中;
	 * @param c
	 * @param s
	 */
	protected void exportService(Component c, Service s)
	{
		assert(c!= null);
		assert(s != null);
		String stn;

		// A service that already has an internal proxy is skipped, so exporting twice creates no
		// second proxy.
		if(s.getInternalSP()== null) {
			Log.info("Container.exportService():exporting service...");
			stn = s.getTaxName();
			// The component's id becomes the proxy's CID and this container's id its DID.
			ServiceProxy sp = getServiceProxy(s.getTaxName(), c.getId(), outterClass.id.getValue());
			Log.info("Container.exportService():sp.setWrappedService(s)...");
			sp.setWrappedService(s);
			s.setInternalSP(sp);
			Log.info("Service["+stn+"] provided by Component["+c+"] is inserted into businese["+stn+"].instances.");
		}
	}


	public Businese loadBusinese(String busineseTaxName) {

		Businese b = null;

		Log.info("trying to load the businese["+busineseTaxName+"]");

		try {
			b = busineses.get(busineseTaxName);
			if(b == null) {
				String busClassName;
				// Only tax names starting with "csm." are loaded by reflection; any other name
				// follows the not-found path, which logs a warning and returns null.
				if(busineseTaxName.startsWith("csm.")) {
					busClassName = busineseTaxName;
				}
				else
				{
					throw new ClassNotFoundException(busineseTaxName);
				}
				Class c = Class.forName(busClassName);
				b = new Businese(c);
				// Registering also pairs the new businese with every loaded module that supports
				// it.
				addBusinese(b);
				Log.info("businese["+busineseTaxName+"] loadded.");
			}
			else {
				Log.info("the businese["+busineseTaxName+"] has been in system.");
			}
		} catch (ClassNotFoundException e) {
			Log.warn("could not find the businese's code file [" + busineseTaxName + "] in system.");
		}
		return b;
	}
	/**
	 * 确认componentTypeName代表的Module在容器中是否存在;
	 * <p>
	 * @param componentTypeName
	 * @return
	 */
	protected Module loadModule(String componentTypeName) {
		if(componentTypeName == null) {
			Log.warn("the module");
		}
		Log.info("trying to load the module["+componentTypeName+"]");

		Module m = null;
		try {
			// A cached Module is returned as is; otherwise the class is loaded and a new Module
			// registered, and null is returned if the class cannot be found.
			m = modules.get(componentTypeName);
			if(m == null) {

				Class c = Class.forName(componentTypeName);
				m = new Module(componentTypeName, c);
				outterClass.addModule(m);
				Log.info("module["+componentTypeName+"] loadded.");
			}
			else {
				Log.info("the module["+componentTypeName+"] has been in system.");
			}
		} catch (ClassNotFoundException e) {
			Log.warn("could not find the module's code file [" + componentTypeName + "] in system.");
		}
		return m;
	}

	protected boolean containsCID(String cid) {
		// A match on any hosted component's getPredecessorIDs list counts, so old IDs still
		// resolve to this container.
		List <Component> cs = outterClass.components.values();
		for(Component c: cs) {
			if(c.getPredecessorIDs().contains(cid)) {
				return true;
			}
		}
		return false;
	}

	@ImplementEntry
    public class ExecuteEngine implements RootService.ExecuteEngine{

		private static final long serialVersionUID = 1L;

		/**
		 * 创建组件
		 *<p>
		 * @param componentTypeName
		 * @param nickName
		 * @param preferID
		 */
		public Component createComponent(String componentTypeName, String nickName, String preferID) {

			// May load the module on demand; null means the class could not be found.
			Module m = forModuleTypeName(componentTypeName);

			if (m == null) {
				Log.error("Could not find component type name["+componentTypeName+"] .");
				return null;
			}

			Component c = m.newInstance();
			assert(c !=null);
			if (c == null) {
				return null;
			}

			// With no preferred ID, a new unique ID from TGUID is used.
			if(preferID == null) {
				preferID = TGUID.getUniqueID();
			}

			c.setID(preferID);
			c.setNickName(nickName);

			//在组装服务之前，设定它们的业务模板;
			for(ProvidedServiceInfo psi: m.getProvidedServiceInfos()) {
				forBusineseTaxName(psi.getServiceTaxName());
			}
			// Order: assemble, init, check, export, register, lateInit. The check runs after init
			// so fields set in init count; lateInit runs only after the component is exported and
			// listed.
			if(assembleComponent(c)) {
				//在检查前进行初始化;
				c.init();
				if(checkComponent(c)) {  // Guarantee the instantiation of the next line.
					//export values_added service of the created component c
					exportServicesOf(c);
					outterClass.components.put(componentTypeName, c);
					Log.info("Component[" + c + "] with id["+c.getId()+"] and nickname["+nickName+"] created.");
					c.lateInit();  //执行后部初始化;
				}
				else {
					Log.error("Component "+c + " check failed.");
					// Removes the failed component from the component table before null is
					// returned.
					this.destructComponent(c);
					c = null;
				}
			}
			else
				c = null;

			return c;
		}

		public Service createService(String serviceTaxName)
		{
			// Returns null when the businese cannot be loaded.
			Businese b = forBusineseTaxName(serviceTaxName);
			Service s = null;
			if(b!=null) {
				s = b.newInstance();
				Log.info("Service["+s+"] created and set its rootService["+_rootService+".");
			}
			return s;
		}
		/**
		 * 销毁组件
		 * <p>
		 * @param component
		 */
		public void destructComponent(Component component) {
			// Removes the component from the table only; its service proxies stay in
			// serviceProxies.
			outterClass.components.removeValue(component);
		}

		public Container getContainer() {
			return outterContainer;
		}

		public Module forModuleTypeName(String moduleTypeName) {
			return outterClass.loadModule(moduleTypeName);
		}

		public Businese forBusineseTaxName(String serviceTaxName) {
			return outterClass.loadBusinese(serviceTaxName);
		}


		public boolean replaceLocalComponent(ServiceReference oldSR, ServiceReference newSR) {
			// Locks every proxy of the old CID first, so no call reaches the old component
			// mid-switch. It then moves each proxy's users to a proxy of the same tax name under
			// the new CID and DID, and unlocks the old proxy toward the new one so its waiting
			// threads are sent there. Always returns true.
			List<ServiceReference> srs = rootService.entityManageEntry.getAllServiceReferencesOf(oldSR.getCid());
			List<ServiceProxy> oldSPs = new ArrayList<ServiceProxy>();
			//为旧的ServiceProxy加锁;
			for(ServiceReference sr: srs) {
				ServiceProxy oldSP = outterClass.getServiceProxy(sr);
				oldSP.lock();
				oldSPs.add(oldSP);
			}
			for(ServiceProxy oldsp: oldSPs) {
				ServiceProxy newSP = outterClass.getServiceProxy(oldsp.getServiceTaxName(), newSR.getCid(), newSR.getDid());
				//将使用者转到新的ServiceProxy.
				for(Service users: proxyUsers.get(oldsp)) {
					// Re-injects the user's entries from the new proxy and records the user there,
					// so a later replacement can move it again.
					newSP.bindServiceEntries(users);
					proxyUsers.put(newSP, users);
				}
				proxyUsers.remove(oldsp);
				oldsp.unlock(newSP); //将挂起线程都发送到新的ServiceProxy.
			}
			return true;
		}

		public Component getLocalComponentByID(String comCID) {
			// Returns the first component whose predecessor IDs include comCID, or null.
			for(Component c: outterClass.components.values()) {
				for( String id: c.getPredecessorIDs()) {
					if(id.equals(comCID)) {
						return c;
					}
				}
			}
			return null;
		}

		public List<Object> invokeService(String serviceTaxName, String entryName, String methodName, String cid , Object[] args)
		{
			Log.debug("serviceTaxName=" + serviceTaxName + "," + "entryName=" + entryName +
					",methodName=" + methodName + ",cid=" + cid);
			List<Object> result = new ArrayList<Object>();
			List<ServiceProxy> sps= outterClass.serviceProxies.get(serviceTaxName);

			boolean hasResult = false;

			// A broadcast calls every local proxy of the tax name and adds each return value,
			// nulls included; e.g. two local proxies give a two-element list.
			if(IGUID.ALL_VALUE.equals(cid)) {  //以Broadcast进行的普适服务
				for(ServiceProxy sp: sps) {
					if ( (sp==null) || (!sp.isLocal())) {
						continue;
					}
					Object o = sp.requestService(entryName, methodName, args);
					result.add(o);
					hasResult = true;
				}
			}
			else {
				//只调用第一个含有该cid的本地代理
				for(ServiceProxy sp: sps) {
					if ( (sp==null) || (!sp.isLocal())) {
						continue;
					}
					for(String id:sp.getAllCIDs()) {
						if(id.equals(cid)) {
							Object o = sp.requestService(entryName, methodName, args);
							result.add(o);
							hasResult = true;
							break;
						}
					}
					if(hasResult)
						break;
				}
			}
			// Null rather than an empty list when nothing was called; every caller in this class
			// tests for null.
			if(hasResult) {
				return result;
		    }
			else
				return null;
		}

        public String getTaxName() {
        	return getClass().getName();
        }
	}

	@ImplementEntry
	public class EntityManageEntry implements RootService.EntityManageEntry{

		private static final long serialVersionUID = 1L;

		@Override
		public List<Businese> getLocalBusineseList() {
			// Builds a new list from the businese table, so callers cannot change the table
			// through it.
			Iterator<Businese> bi = busineses.values().iterator();
			List<Businese> retList = new ArrayList <Businese>();
			while(bi.hasNext()) {
				retList.add(bi.next());
			}
			return retList;
		}

		@Override
		public List<Component> getLocalComponentList() {
			return outterClass.components.values();
		}

		@Override
		public List<Module> getLocalModuleList() {
			Iterator<Module> mi = modules.values().iterator();
			List<Module> retList = new ArrayList <Module>();
			while(mi.hasNext()) {
				retList.add(mi.next());
			}
			return retList;
		}

		public List<ServiceReference> getAllServiceReferences()
		{
			List<ServiceReference> retList = new ArrayList <ServiceReference>();

			// Covers every proxy, local or remote.
			List<ServiceProxy> SPs = outterClass.serviceProxies.values();
			for(ServiceProxy sp: SPs){
				ServiceReference sr = new ServiceReference(sp.getDID(), sp.getCID(), sp.getServiceTaxName());
				retList.add(sr);
			}
			return retList;
		}

		public boolean replaceComponent(ServiceReference oldSR, ServiceReference newSR) {
			// getServiceProxy creates either proxy if none exists yet.
			ServiceProxy oldSP = outterClass.getServiceProxy(oldSR);
			ServiceProxy newSP = outterClass.getServiceProxy(newSR);

			// The old proxy's metaEntry decides; the new proxy is updated only when the old one
			// accepts the replacement.
			if(oldSP.metaEntry.replacedBy(newSR)) { //set the attribute of old ServiceProxy
				newSP.metaEntry.replace(oldSR);
				return true;
			}
			else
				return false;
		}

		/**
		 * 获取serviceReference中规定的服务的规定的attrName的属性值
		 * @param serviceReference
		 * @param attrName
		 * @return
		 */
		public Object getServiceAttribute(ServiceReference serviceReference,String attrName) {
			// The proxy is created if absent, and the value is read through its metaEntry
			// getAttribute entry.
			ServiceProxy sp = outterClass.getServiceProxy(serviceReference.getServiceTaxName(), serviceReference.getCid(), serviceReference.getDid());
			//叫做metaEntry的入口和getAttribute方法;
			Object[] args = new Object[1];
			args[0] = attrName;
			return sp.requestService("metaEntry", "getAttribute", args);
		}

		/**
		 * 获取cid的所有服务的ServiceReference
		 * <p>
		 * @param cid
		 * @return
		 */
		public List<ServiceReference> getAllServiceReferencesOf(String cid)
		{
			assert(cid!=null);
			List<ServiceReference> retList = new ArrayList <ServiceReference>();
			List<ServiceProxy> SPs = outterClass.serviceProxies.values();
			for(ServiceProxy sp: SPs){
				// Matches on the proxy's primary CID only, not on other CIDs it lists.
				if( ! cid.equals(sp.getCID())) {
					continue;
				}
				ServiceReference sr = new ServiceReference(sp.getDID(), sp.getCID(), sp.getServiceTaxName());

				retList.add(sr);
			}
			return retList;
		}

		public boolean containsCID(String cid) {
			return outterClass.containsCID(cid);
		}

		/***
		 * 获取指定类型的ServcieReference列表，这里的列表包含子类列表;
		 * @param taxName
		 * @return
		 */
		public List <ServiceReference> getServiceReferences(String taxName) {
			List<ServiceReference> retList = new ArrayList <ServiceReference>();

			List<ServiceProxy> SPs = outterClass.serviceProxies.values();

			try {
				@SuppressWarnings({ "rawtypes" })
				Class type = Class.forName(taxName);
				if(type == null) {
					return retList;
				}
				for(ServiceProxy sp: SPs) {
					String name = sp.getServiceTaxName();
					try {
						@SuppressWarnings("rawtypes")
						Class c = Class.forName(name);
						if(type.isAssignableFrom(c)) {
							ServiceReference sr = new ServiceReference(sp.getDID(), sp.getCID(), sp.getServiceTaxName());
							retList.add(sr);
						}
					} catch (ClassNotFoundException e) {
						// A proxy whose class cannot be loaded is skipped; an unloadable taxName
						// yields an empty list.
						e.printStackTrace();
					}
				}
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			return retList;
		}

		public String getTaxName() {
			return getClass().getName();
		}

		public String setDidOfCid(String cid, String did)
		{
			// Returns null while no VNetService has been registered.
			if(outterClass.vnetService != null) {
				return outterClass.vnetService.rtCacheEntry.setDidOfCid(cid, did);
			}
			else {
				return null;
			}
		}

		public List<String> getContainedCIDs(List<String> cids) {
			// Keeps the input order and only CIDs hosted here.
			List<String> result = new ArrayList<String>();
			for(String cid: cids) {
				if(outterClass.containsCID(cid)) {
					result.add(cid);
				}
			}
			return result;
		}
	}

	@ImplementEntry
	public class MyContextEntry implements RootService.ContextEntry{
		private static final long serialVersionUID = 1L;

		public String getTaxName() {
			return getClass().getName();
		}


		/**
		 * 将EventService服务注册到自己的Context中;
		 */
		public String registerEventService(ServiceReference listenerSR)
		{
			// The EventService is created on first use and then bound to the listener's reference.
			// Returns this container's id on success and null on failure.
			if(outterClass.eventService == null) {
				outterClass.eventService = new EventService();
			}

			if(_rootService.bindEntry.bind(outterClass.eventService, listenerSR)) {
				return outterClass.id.getValue();
			}
			else {
				return null;
			}
		}

		/**
		 * 将VNetService服务注册到自己的Context中;
		 */
		public String registerVNetService(ServiceReference netSR)
		{
			// Only a proxy local to this container is accepted; otherwise null is returned and
			// nothing is created.
			ServiceProxy netSP = outterClass.getServiceProxy(netSR);
			if(netSP.isLocal()) {
				//创建VNetService对象,必须先指定;
				if(outterClass.vnetService == null) {
					outterClass.vnetService = new VNetService();
				}

				if(_rootService.bindEntry.bind(outterClass.vnetService, netSR)) {
					if(_rootService.policyEntry != null) {
						/** 设定policy 的vnetservice引用*/
						for(IPolicyObject p: _rootService.policyEntry.getAllPolicy()) {
							((RootServicePolicy)p).setVNetService(outterClass.vnetService);  //将VNetService加入到Policy中引用.
						}
					}
					return outterClass.id.getValue();
				}
			}
			return null;
		}

		public VNetService getVNetService() {
			return vnetService;
		}

		public EventService getEventService() {
			return eventService;
		}
	}

	@ImplementEntry
	public class MyBindEntry implements RootService.BindEntry{

		private static final long serialVersionUID = 1L;

		public String getTaxName() {
			return getClass().getName();
		}

		public boolean bind(Service service) {
			assert(service != null);
			// Delegates with null DID and CID, so findExistServiceProxy returns the first proxy
			// registered under the tax name.
			String serviceTaxName = service.getTaxName();
			assert(serviceTaxName != null);

			return bind(service, new ServiceReference(null, null, serviceTaxName));
		}

		public boolean bind(Service service, ServiceReference serviceReference) {

			boolean result = false;
			String serviceTaxName = serviceReference.getServiceTaxName();
			String did = serviceReference.getDid();
			String cid = serviceReference.getCid();

			// Loads the businese if needed; binding to a tax name outside "csm." fails here.
			Businese b = _rootService.executeEngine.forBusineseTaxName(serviceTaxName);

			if(b==null) {
				Log.error("could not find the Businese["+serviceTaxName+"]!");
				return false;
			}
			//准备想Service注入ServiceProxy可控的属性;
			ServiceProxy sp = outterClass.getServiceProxy(serviceTaxName, cid, did);
			if(sp != null) {
				// The proxy injects its entries into the service; recording the pair in proxyUsers
				// lets replaceLocalComponent rebind this user later.
				sp.bindServiceEntries(service);
				proxyUsers.put(sp, service);
				result = true;
			}
			return result;
		}


		public boolean export(ServiceReference service) {
			// Always refuses; retreat below does nothing.
			return false;
		}


		public void retreat(ServiceReference service)
		{
		}


		public Service genService(ServiceReference serviceReference)
		{
			// The bind result is ignored; the service is returned whether or not a proxy was
			// found.
			Service s = _rootService.executeEngine.createService(serviceReference.getServiceTaxName());
			bind(s, serviceReference);
			return s;
		}


		public void freeService(Service service) {
			// Only forgets the user, so replaceLocalComponent no longer rebinds it; the service's
			// injected entries are left as they are.
			proxyUsers.removeValue(service);
		}
	}

	@ImplementEntry
	public class SimpleNaming implements NameService.Naming{

		public String getFullName() {
			// Both naming methods return null.
			return null;
		}


		public String getSimpleName() {
			return null;
		}

	}

	@ImplementEntry
	public class MyMigrationEntry implements RootService.MigrationEntry{

		private static final long serialVersionUID = 1L;

		public String getTaxName() {
			return getClass().getName();
		}

		/**
		 * Always returns false.
		 */
		public boolean consult() {
			return false;
		}

		/**
		 * Gathers the component's provided services that already have an internal proxy and sends
		 * the component, services and proxies to the target container's root service entry
		 * "migration", method "imigrate". Only on a Boolean.TRUE reply is the component removed
		 * here and its proxies unwrapped.
		 */
		public boolean internalEmigrate(String comCID, String targetDID) {
			Log.info("CID=" + comCID+",targetDID="+targetDID);

			Object[] args = new Object[3];
			HashMap <Service, ServiceProxy> sps = new HashMap<Service, ServiceProxy>();

			Service s = null;

			Component c = _rootService.executeEngine.getLocalComponentByID(comCID);

			String componentTypeName = c.getClass().getName();
			Module m = _rootService.executeEngine.forModuleTypeName(componentTypeName);

			Field f;
			for(ProvidedServiceInfo psi: m.getProvidedServiceInfos()) {
				f = psi.getServerField();
				try {
					f.setAccessible(true);
					s = (Service)f.get(c);
					if(s!=null) {
						if(s.getInternalSP()!= null)  //只迁移已有内部代理的服务
							sps.put(s, s.getInternalSP());
					}
				} catch (Exception e) {
					Log.error("internalEmigrate():can not access the component["+c+"]'s service["+s+"].");
				}
			}
			args[0] = c;
			// The keySet and values of one unmodified HashMap iterate in the same order, so index
			// i of both arrays pairs a service with its own proxy, as imigrate expects.
			args[1]= sps.keySet().toArray();
			args[2]= sps.values().toArray();

			Object result;
			// targetDID is passed as both CID and DID, addressing the remote container itself.
			result = _rootService.interceptorEntry.requestIntercepted(targetDID, targetDID,
									_rootService.getTaxName(), "migration", "imigrate", args, false);

			// Boolean.TRUE.equals also treats a null reply as failure.
			if(Boolean.TRUE.equals(result)) {
				_rootService.executeEngine.destructComponent(c);
				for(ServiceProxy sp: sps.values()) {
					// Unwrapped proxies stay in serviceProxies but no longer hold the local
					// service.
					sp.setWrappedService(null);
				}
				return true;
			}
			else {
				return false;
			}
		}

		public boolean emigrate(ServiceReference srcSR, String targetDID) {

			String cid= srcSR.getCid();
			String did= srcSR.getDid();

			Log.info("CID=" + cid+",targetDID="+targetDID);

			//源组件在本容器内
			if(outterClass.containsCID(cid)) {
				// A move to this same container succeeds without doing anything.
				if(targetDID.equals(outterClass.getId())) {  //本地移动到本地
					return true;
				}
				else {
					return internalEmigrate(cid, targetDID);
				}
			}
			//定位源容器
			else {
				Object[] args = new Object[2];
				args[0] = cid;
				args[1] = targetDID;
				//向容器发送请求;
				Object result;
				// For a component hosted elsewhere, its own container is asked through the
				// service's metaEntry emigrate entry to move it.
				result = _rootService.interceptorEntry.requestIntercepted(cid, did,
										srcSR.getServiceTaxName(), "metaEntry", "emigrate", args, false);
				if(Boolean.TRUE.equals(result)) {
					return true;
				}
				else {
					return false;
				}
			}
		}


		public boolean imigrate(Component com, Object[] services, Object[] sps) {
			String componentTypeName = com.getClass().getName();

			Log.info("CID=" + com.getId());
			// add module
			_rootService.executeEngine.forModuleTypeName(componentTypeName);
			outterClass.components.put(componentTypeName, com);

			for(int i=0; i<sps.length; i++) {
				ServiceProxy sp = (ServiceProxy)sps[i];
				//set its businese
				_rootService.executeEngine.forBusineseTaxName(sp.getServiceTaxName());

				// A proxy is added only when none exists for that tax name and the component's ID;
				// otherwise the incoming service is not attached to any proxy. Always returns
				// true.
				ServiceProxy oldSP= findExistServiceProxy(sp.getServiceTaxName(), com.getId(), null);
				if(oldSP == null) {
					// services[i] belongs to sps[i] by the pairing built in internalEmigrate.
					sp.setWrappedService((Service)services[i]);
					//add the interface service proxy
					outterClass.serviceProxies.put(sp.getServiceTaxName(), sp);
				}
			}
			return true;
	    }
	}

	public class MyMemberEntry implements GroupService.MemberEntry{

		private static final long serialVersionUID = 1L;

		public String getTaxName() {
			return getClass().getName();
		}

		@Override
		public boolean invite(ServiceReference sr,
				GroupService.GroupRole role) {
			// invite and join always refuse, and retreat does nothing.
			return false;
		}

		@Override
		public boolean join(ServiceReference sr,
				GroupService.GroupRole role) {
			return false;
		}

		@Override
		public void retreat(ServiceReference sr,
				GroupService.GroupRole role) {

		}
	}

	public class MyReceiverEntry implements RootService.ReceiverEntry{

		private static final long serialVersionUID = 1L;

		public void requestReceived(String requestorDID, String targetCID, SRRequestForm requestForm)
		{
			// Wraps the single target so both overloads fire the same event.
			List<String> cids = new ArrayList<String>();
			cids.add(targetCID);
			requestReceived(requestorDID, cids, requestForm);
		}

		/**
		 * 服务请求到来时,通过Policy事件处理;
		 */
		public void requestReceived(String requestorDID, List<String> targetCIDs, SRRequestForm requestForm) {
			Log.debug("service request from remote received: requestorDID=" + requestorDID);
			// The SrvReqReceivedPolicy registered in the constructor receives this event.
			SrvReqReceivedEvent srre = new SrvReqReceivedEvent(requestorDID, targetCIDs, requestForm);
			_rootService.policyEntry.fireEvent(srre);
		}


		/**
		 * response接收端: 通过Policy事件处理;
		 */
		public void responseReceived(SRResultForm resultForm) {
			Log.debug("service response from remote received");
			SrvRespReceivedEvent srre = new SrvRespReceivedEvent(resultForm);
			// A missing map array is only logged; the event still fires.
			if(resultForm.getParamObj().getMapArray() == null) {
				Log.error("resultForm.getParamObj().getMapArray()==null");

			}
			_rootService.policyEntry.fireEvent(srre);
		}

		public String getTaxName() {
			return getClass().getName();
		}
	}


	/**
	 * 本容器的构造函数;为了Service的顺利运行,这里的_rootService需要统一管理
	 * 在容器对象创建的过程中，基本服务的创建是在用手动服务绑定的;
	 */
	public Container() {
		// Builds the container in a fixed order: the id, the RootService entries and policies, the
		// own module and businese, the export of _rootService, then the binding of rootService and
		// finally init.
		super();

		Log.say("CSM: prepare the services provided by container.");

		// setID runs before exportService below, which uses this container's id as the proxy's
		// DID.
		setID(TGUID.getUniqueID());
		setNickName(getClass().getSimpleName());

		_rootService = new RootService();
		// _metaEntry is reused, so the RootService shares the component's own meta entry.
		_rootService.metaEntry = _metaEntry;
		_rootService.executeEngine = new ExecuteEngine();
		_rootService.bindEntry = new MyBindEntry();
		_rootService.entityManageEntry = new EntityManageEntry();
		_rootService.migration = new MyMigrationEntry();
		_rootService.contextEntry = new MyContextEntry();
		_rootService.memberEntry = new MyMemberEntry();
		_rootService.interceptorEntry = new MyInterceptor();
		_rootService.policyEntry = new DefaultPolicyEntry();
		_rootService.receiverEntry = new MyReceiverEntry();

		// Each of the three policies gets the root service object, and all are registered on the
		// same policy entry.
		RootServicePolicy policy;
		policy = new SrvReqInteceptedPolicy();
		policy.setRootServiceObject(_rootService);
		_rootService.policyEntry.addPolicy(policy);

		policy = new SrvReqReceivedPolicy();
		policy.setRootServiceObject(_rootService);
		_rootService.policyEntry.addPolicy(policy);

		policy = new SrvRespReceivedPolicy();
		policy.setRootServiceObject(_rootService);
		_rootService.policyEntry.addPolicy(policy);

		// Set to _rootService for the setup steps, then replaced by the bound rootService before
		// init.
		Localize.setRootService(_rootService);

		Log.say("  CSM: rootservice of this container is OK.");

		Log.say("CSM: load metaclasses(module/businese) used by container.");

		Module m = loadModule(outterClass.getClass().getName());
		// Lists the container as an instance of its own module; its services are exported by hand
		// below rather than through exportServicesOf.
		components.put(m.getComponentTypeName(), this); //add this component; insert value_added to component in exportServicesOf() manually;
		Log.say("  CSM: module["+outterClass.getClass().getName()+"]loadded and insert this container as its instance.");
		// RootService's tax name must start with "csm." for loadBusinese to load it.
		loadBusinese(_rootService.getTaxName());
		Log.say("  CSM: businese["+_rootService.getTaxName()+"]loadded.");

		Log.say("CSM: export services provided by container.");
		// Wraps _rootService in a proxy with this container's id as both CID and DID.
		exportService(this, this._rootService);
		Log.say("  CSM: rootService exported.");

		Log.say("CSM: bind services required by container.");
		Log.say("  CSM: rootService bounded.");
		//here, just binding local one.
		rootService = new RootService();
		// With null CID and DID, bind picks the first RootService proxy, which here is the one
		// just exported, so rootService calls reach _rootService.
		_rootService.bindEntry.bind(rootService);

		//在这里必须手动调用init...
		Log.say("CSM: call the init() of container manually.");
		Localize.setRootService(rootService);
		// init runs after rootService is bound, so it can already use the container's services.
		this.init();
	}

	/**
	 * Starts a node: creates the container and the guider component named by args[0]
	 * (csm.core.component.ShellGuider by default) and starts its command entry.
	 */
	public static void main(String[] args) {
		Container container = new Container();
		// With no argument, the shell guider is used.
		String guiderName = args.length > 0 ? args[0] : "csm.core.component.ShellGuider";
		Component guider = container.rootService.executeEngine.createComponent(guiderName, "guider", null);
		GuiderService guiderService = new GuiderService();
		// A null guider short-circuits before the bind; the service reference uses the container
		// id as DID and the guider's id as CID, so the command entry starts only once bound to
		// that component.
		if (guider != null && container.rootService.bindEntry.bind(guiderService,
				new ServiceReference(container.getId(), guider.getId(), GuiderService.taxName))) {
			guiderService.commandEntry.start();
		}
		else {
			Log.error("can not start the guider[" + guiderName + "].");
		}
	}
}
