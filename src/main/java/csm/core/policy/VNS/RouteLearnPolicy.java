package csm.core.policy.VNS;

import csm.core.policy.IEventObject;
import csm.util.Log;
import csm.util.net.ForwardInfo;
import csm.util.net.PERouteInfo;
import csm.util.net.PESourceInfo;

//the policy for route learning
public class RouteLearnPolicy extends VNetServicePolicy
{
	@Override
	public boolean fire(IEventObject event)
	{
		//check the event
		if (!(event instanceof PacketReceivedEvent))
			return true;
		
		Log.debug("PacketReceivedEvent received");
		
		//cast the event
		PacketReceivedEvent te = (PacketReceivedEvent) event;			
		
		//to abstract the route info from the packet
		PERouteInfo peri=(PERouteInfo) te.getPacket().parseElementOf(PERouteInfo.class);
		
		//check the abstracted route info
		if (peri==null)
			return true;
		
		if (peri.getUnidirection()==0)
		{
			//do nothing because of undirection
		}
		else
		{
			ForwardInfo fi=new ForwardInfo(te.getCHSID(), te.getSrcAddress());
			//store by DID (1)
			this.vnetService.rtCacheEntry.setForwardInfo(peri.getPreDID(), fi, 1);
			
			if (peri.getUnidirection()<0)
			{
				//to abstract the source info from the packet
				PESourceInfo pesi=(PESourceInfo) te.getPacket().parseElementOf(PESourceInfo.class);
				
				//to check the information
				String cid = null;
				String did = pesi==null ? null : pesi.getSourceDID();
				
				if (did!=null)
				{
					//this is a domain entity
					if (cid!=null)
						this.vnetService.rtCacheEntry.setDidOfCid(cid, did);
	
					this.vnetService.rtCacheEntry.setForwardInfo(did, fi, 1);
				}
				else
				{
					//this is a cid entity, stored by CID (0)
					if (cid!=null)
						this.vnetService.rtCacheEntry.setForwardInfo(cid, fi, 0); 
				}
			}
		}
		
		//allow other policies to be fired
		return true;
	}
}
