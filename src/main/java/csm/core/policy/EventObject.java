/*
 * Base event that records the policies that handled it; it counts as handled once one handler is
 * added.
 */
package csm.core.policy;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: csm</p>
 * <p>Description: 抽象事件对象基类</p>
 */

public abstract class EventObject implements IEventObject {
	private List<IPolicyObject > handlers=new ArrayList<IPolicyObject >();
	
	//加入事件处理器
	public void addHandler(IPolicyObject  policy){
		handlers.add(policy);
	}
	
	//返回事件处理器
	public IPolicyObject [] getAllHandler(){
		// Returns a new array, so changing it leaves the stored list as it was.
		return handlers.toArray(new IPolicyObject[0]);
	}

	//返回本事件是否已经被处理
	public boolean isHandled(){
		if(handlers.size()>0) return true;
		return false;
	}	
}
