package csm.policy;

/**
 * 
 * 此类是所有Policy策略对象的基类型。<br/>
 * 当其子类型通过继承后，将来自定义的Policy继承此即可
 * */
public abstract class Policy {

	/**
	 * 返回通过本策略Policy需要对应的执行Enforce类的class
	 * @return 该Policy对应执行Enforce类的class
	 */
	public abstract Class getEnforceClass();	

}
