package csm.core.policy.VNS;

import csm.core.policy.IEventObject;
import csm.core.service.ChannelService;
import csm.desc.attribute.IGUID;
import csm.util.Log;
import csm.util.net.ChannelAddress;
import csm.util.net.ForwardInfo;
import csm.util.net.PEDuplicateInfo;
import csm.util.net.PESrvReqTgtCIDs;
import csm.util.net.PESrvReqTgtDIDs;
import csm.util.net.VNetPacket;
import csm.util.structure.D2Matrix;
import csm.util.structure.HashListTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PacketSendPolicy extends VNetServicePolicy
{
	@Override
	public boolean fire(IEventObject event)
	{
		//check the event
		if (!(event instanceof PacketSendEvent))
			return true;
		
		Log.debug("PacketSendEvent received.");
		
		//cast the event
		PacketSendEvent te = (PacketSendEvent) event;
		
		//get the packet
		VNetPacket packet = te.getPacket();
		
		//get the total CHS number
		int chsNum=this.vnetService.channelEntry.getCHSNumber();
		
		D2Matrix<String,String> table=null;
		
		//check whether it is RS service or relay broadcast
		if (te.isRelay())
		{
			Log.debug("to relay the packet...");
			
			//check the number of channels
			if (chsNum<=1)
				return false;
			
			//to get the targets
			PESrvReqTgtCIDs pesrtcids=(PESrvReqTgtCIDs)packet.parseElementOf(PESrvReqTgtCIDs.class);
			PESrvReqTgtDIDs pesrtdids=(PESrvReqTgtDIDs)packet.parseElementOf(PESrvReqTgtDIDs.class);
			table=new D2Matrix<String,String>(pesrtcids.getTargetCIDs(), pesrtdids.getTargetDIDs(), pesrtdids.getMatrix());
		}
		else
		{
			Log.debug("to send the packet...");
			
			//check the number of channels
			if (chsNum<=0)
				return false;
		
			//get the target table
			table=te.getTargetTable();
		
			//duplicate information
			PEDuplicateInfo pedi=new PEDuplicateInfo(this.vnetService.sendEntry.getPacketSignature());
			packet.setElement(pedi);
		}
		
		//get all of the channel service
		List<ChannelService> chs=this.vnetService.channelEntry.getAllCHS();
		
		//get the excluded channel service (transmission type 2: response relay)
		ChannelService exCHS=null;
		if (te.isRelay() && te.getTransmitType()!=2)
			exCHS=this.vnetService.channelEntry.getCHS(te.getSrcCHSID());
		
		//item lists
		List<String> cids=new ArrayList<String>();
		List<String> dids=new ArrayList<String>();
		
		//check whether there is an ALL CIDs
		if (!table.hasH(IGUID.ALL_VALUE) && 
				this.vnetService.rtCacheEntry!=null)
		{
			//get the route cache information
			for (String cid:table.getAllB())
			{
				String did=this.vnetService.rtCacheEntry.getDidOfCid(cid);
				
				if (did!=null && !table.getH(cid).equals(did))
					table.updateBelong(cid, did);
			}
			
			HashListTable<String, ChannelAddress> forward=new HashListTable<String,ChannelAddress>();
			
			//to solve all the targets
			Iterator<String> hit = table.getHiterator();
			boolean hasMissed=false;
		
			while (hit.hasNext())
			{
				String did = hit.next();
				//look up by DID (1)
				ForwardInfo fi=this.vnetService.rtCacheEntry.getForwardInfo(did, 1);
				
				if (fi==null)
				{
					Iterator<String> bit=table.getBiterator();
					while (bit.hasNext())
					{
						String cid=bit.next();
						//look up by CID (0)
						fi=this.vnetService.rtCacheEntry.getForwardInfo(cid, 0);
						
						if (fi==null)
						{
							hasMissed=true;
							break;
						}
						else
							forward.put(fi.getCHSID(), fi.getCHInfo());
					}
				}
				else
					forward.put(fi.getCHSID(), fi.getCHInfo());
				
				if (hasMissed)
					break;			
			}
			
			//create the matrix
			int[] matrix = table.getMatrix(dids, cids);
			
			//add the information to the packet
			packet.setElement(new PESrvReqTgtCIDs(cids));
			packet.setElement(new PESrvReqTgtDIDs(dids, matrix));
							
			//broadcast or unicast the packet
			if (hasMissed)
			{
				//broadcast the packet
				chs.remove(exCHS);
				
				for (ChannelService ch:chs)
					ch.sendEntry.broadcast(packet);
				
				//incrase the issued number
				te.incIssuedNum(-1);
				Log.debug("packet broadcasted by CHSs");
			}
			else
			{
				//deal with the unicast packet
				if (exCHS!=null)
					forward.remove(te.getSrcCHSID());
				
				for (String chscid:forward.keySet())
				{
					//get the expected CHS
					ChannelService ch = this.vnetService.channelEntry.getCHS(chscid);
					
					//get the channel addresses
					List<ChannelAddress> chsAddrs=forward.get(chscid);
					if (chsAddrs==null || chsAddrs.isEmpty())
					{
						//do nothing
					}
					else
					{
						//to unicast the packet
						ch.sendEntry.unicast(chsAddrs, packet);
						
						//incrase the issued number
						te.incIssuedNum(chsAddrs.size());
						
						Log.debug("packet send by CHS:"+chscid);
					}
				}
				
				Log.debug("packet unicasted by CHSs");
			}
			
			Log.debug("PacketSendEvent handled");			
			return true;
		}
		
		//deal with the all broadcast packet
		//create the matrix
		int[] matrix = table.getMatrix(dids, cids);
					
		//add the information to the packet
		packet.setElement(new PESrvReqTgtCIDs(cids));
		packet.setElement(new PESrvReqTgtDIDs(dids, matrix));
		
		//broadcast the packet
		chs.remove(exCHS);
			
		for (ChannelService ch:chs)
			ch.sendEntry.broadcast(packet);
			
		//incrase the issued number
		te.incIssuedNum(-1);

		return true;
	}
}
