package csm.policy;

/**
 * 这是Policy的基本子类型模板，
 * 在此处进行对修该Policy的子类方法即可
 * */
public abstract class BasicPolicy extends Policy{

	
	
}
