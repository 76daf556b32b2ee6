package csm.policy;

/**
 * 是Policy的子类型，继承ObligPolicy的义务性策略
 * */
public class SDIMPolicy extends ObligPolicy {

	
}
