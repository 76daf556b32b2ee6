package csm.core.policy;

/**
 * <p>Title: csm</p>
 * <p>Description: 抽象基类，不做任何工作 </p>
 */

public abstract class AbstractPolicyObject
    implements IPolicyObject{

}
