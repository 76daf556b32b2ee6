package csm.core.policy.VNS;

import csm.core.policy.IEventObject;
import csm.desc.attribute.IGUID;
import csm.internal.SRRequestForm;
import csm.internal.SRResultForm;
import csm.util.Log;
import csm.util.net.PEDuplicateInfo;
import csm.util.net.PESourceInfo;
import csm.util.net.PESrvReqTgtCIDs;
import csm.util.net.PESrvReqTgtDIDs;
import csm.util.net.VNetCommand;
import csm.util.net.VNetPacket;
import csm.util.structure.D2Matrix;
import csm.util.structure.HashLimListTable;

import java.util.ArrayList;
import java.util.List;

//the core policy of virtual network for processing packets
public class PacketReceivedPolicy extends VNetServicePolicy
{
	//to cache the handled packets
	private HashLimListTable<String, Integer> handledPackets=new HashLimListTable<String, Integer>();
	
	public PacketReceivedPolicy()
	{
		this.handledPackets.setMaxListSize(10);
	}
	
	@Override
	public boolean fire(IEventObject event)
	{
		//check the event
		if (event instanceof PacketReceivedEvent)
		{
			Log.debug("PacketReceivedEvent received");
			
			//cast the event
			PacketReceivedEvent te = (PacketReceivedEvent) event;
			
			//get the packet, source address and CHS ID
			VNetPacket packet = te.getPacket();
			PEDuplicateInfo pedi=(PEDuplicateInfo)packet.parseElementOf(PEDuplicateInfo.class);
			PESourceInfo pesi=(PESourceInfo) packet.parseElementOf(PESourceInfo.class);
			
			//to check duplication
			if (pedi!=null && pesi!=null)
				if (this.hasHandled(pesi.getSourceDID(),pedi.getSignature()))
					return false;
			
			//get the VNet command
			int cmd=pesi==null ? -1 : pesi.getCommandNo();
			
			//get the target CIDs
			PESrvReqTgtCIDs pesrtc=(PESrvReqTgtCIDs)packet.parseElementOf(PESrvReqTgtCIDs.class);
			List<String> cids=pesrtc.getTargetCIDs();
			
			//check the command
			if (cmd==VNetCommand.SERVICE_REQUEST)
			{
				//deal with the SERVICE_REQUEST command
				Log.debug("VNetCommand SERVICE_REQUEST received.");
				
				//check the number of targets
				if (cids.size()==1)
				{
					String cid=cids.get(0);
					
					if (this.rootService.entityManageEntry.containsCID(cid))
					{
						SRRequestForm srrf=(SRRequestForm)packet.parseElementOf(SRRequestForm.class);
						
						//to receive the requests
						this.rootService.receiverEntry.requestReceived(pesi.getSourceDID(), cid, srrf);
					}
					else
					{
						//to relay the packet
						this.vnetService.sendEntry.relayPacket(te.getCHSID(), te.getTransmitType(), packet);
					}
				}
				else
				{
					//to get the identifier table
					List<String> dids=new ArrayList<String>();
					PESrvReqTgtDIDs pesrtd=(PESrvReqTgtDIDs)packet.parseElementOf(PESrvReqTgtDIDs.class);
					
					D2Matrix<String,String> table=new D2Matrix<String,String>(cids, pesrtd.getTargetDIDs(), pesrtd.getMatrix());
					
					//get the VNet ID
					String domainDID=this.vnetService.basicEntry.getDomainDID();
					
					//is there an All CID
					boolean hasALL=false;
					
					//all CIDs will be requested
					List<String> Reqcids=new ArrayList<String>();
					
					//filter the ID table
					for (String cid:cids)
					{
						if (!cid.equals(IGUID.ALL_VALUE))
						{
							Reqcids.add(cid);
							continue;
						}
						
						hasALL=true;
						
						String did=table.getH(cid);
						
						//if the related domain is this domain
						//self-execution
						if (domainDID.equals(did))
						{
							table.removeB(cid);
							continue;
						}
						
						//adjust for different target domain
						if (IGUID.ALL_VALUE.equals(did))
						{
							
						}

					}
					
					//get the contained CIDs
					cids=this.rootService.entityManageEntry.getContainedCIDs(Reqcids);
					
					//remove contained CIDs
					for (String cid:cids)
						table.removeB(cid);
					
					//deal with all targets
					SRRequestForm srrf=(SRRequestForm)packet.parseElementOf(SRRequestForm.class);
					if (hasALL)
						this.rootService.receiverEntry.requestReceived(pesi.getSourceDID(), IGUID.ALL_VALUE, srrf);
					else if (cids.size()>0)
						this.rootService.receiverEntry.requestReceived(pesi.getSourceDID(), cids, srrf);
					
					if (!table.isEmpty())
					{
						Log.debug("relay the SERVICE_REQUEST to remained targets...");
						
						int[] matrix=table.getMatrix(dids, cids);
						
						//to add the packet elements
						packet.setElement(new PESrvReqTgtCIDs(cids));
						packet.setElement(new PESrvReqTgtDIDs(dids, matrix));
						
						//to relay the packet
						this.vnetService.sendEntry.relayPacket(te.getCHSID(), te.getTransmitType(), packet);
					}
				}
				
				return true;
			}
			else if (cmd==VNetCommand.SERVICE_RESPONSE)
			{
				//deal with the SERVICE_RESPONSE command
				Log.debug("VNetCommand SERVICE_RESPONSE received.");
				
				//get the target CID
				String tcid=cids.get(0);
				
				//check the target
				if (this.vnetService.basicEntry.getDomainDID().equals(tcid))
				{
					//to handle the response
					Log.debug("SERVICE_RESPONSE handled.");
					
					SRResultForm resultForm=(SRResultForm)packet.parseElementOf(SRResultForm.class);
					
					if(resultForm.getParamObj().getMapArray()==null)
					{
						Log.error("resultForm.getParamObj().getMapArray()==null");
					}
					
					this.rootService.receiverEntry.responseReceived(resultForm);
				}
				else
				{
					//to relay the SERVICE_RESPONSE
					Log.debug("SERVICE_RESPONSE relayed, cid="+tcid);
					
					this.vnetService.sendEntry.relayPacket(te.getCHSID(), te.getTransmitType(), packet);
				}
			}
			else
			{
				//unknown command
				Log.warn("Unknown VNetCommand received:"+cmd);
			}
		}
		return true;
	}

	//to check whether a packet has been handled
	public boolean hasHandled(String sponsorDID, int sponsorSignature)
	{
		if (this.handledPackets.contains(sponsorDID, sponsorSignature))
			return true;
		
		this.handledPackets.put(sponsorDID, sponsorSignature);
		return false;
	}
}
