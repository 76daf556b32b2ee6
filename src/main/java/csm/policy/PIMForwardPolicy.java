/*
 * Obligation policy on the ChannelRegister topic whose action does nothing.
 */
package csm.policy;

import csm.event.Event;

/**
 * 是Policy的子类型，该类实现将经典义务性策略Policy的算法; <br/>
 * 它将通过继承ObligarPolicy来完成多包转发
 * */
public class PIMForwardPolicy extends PIMPolicy{

	@Override
	public void action(Event event){		
	}

	@Override
	public boolean condition(Event event) {
		// Requires setVNS first; true once the channel entry reports two or more.
		if (vns.channelEntry.getCHSNumber() >= 2)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public PIMForwardPolicy()
	{
		eventTopic = "ChannelRegister";
	}
}
