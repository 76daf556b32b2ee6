/*
 * Exposes ad hoc messaging over a MacPeer. The constructor builds a pool of frame buffers and a
 * PacketManager that shares it, and start launches the manager's threads. readPacket blocks for
 * the next assembled packet, and the sendPacket variants queue payloads with or without waiting
 * for acknowledgement.
 */
package csm.util.adhoc;

import java.util.List;

public class AdhocPeer {

	private PacketManager packetMan = null;
	private MacPeer macPeer = null;

	private BufferManager bufferMan = null;

	public AdhocPeer(MacPeer macPeer) {
		this.macPeer = macPeer;
		// Up to 4096 buffers, each as long as the largest frame the MAC layer carries, so one
		// buffer holds one received fragment.
		bufferMan = new BufferManager(4096, macPeer.getMaxPacketSize());
		packetMan = new PacketManager(this.macPeer, bufferMan);
	}

	public List<MacAddress> scanNeigbours(int waitMS) {
		return null;
	}

	public List<MacAddress> getNeigbours() {
		return null;
	}

	public MacAddress getBCastAddr() {
		return macPeer.newBCastMacAddress();
	}

	public PacketForm readPacket() {
		RecievePacket rp = packetMan.getReceivedPacket();
		PacketForm pf = new PacketForm(rp.getSrcMac(), rp.getDstMac(),
				rp.getData());
		// getData has already copied the payload out, so the fragment buffers can go back to the
		// pool here.
		packetMan.releaseReceivedPacket(rp);
		return pf;
	}

	public boolean sendPacket(MacAddress macAddr, byte[] packet, int timeoutMS) {
		SendPacket sp = new SendPacket(macAddr, packet, packetMan.getFragSize(),true);
		packetMan.resignSendPacket(sp);
		sp.waitAck(timeoutMS);
		// Removes the packet from whichever queue or map its state points to; the return value
		// only reports whether an ack arrived within the timeout.
		packetMan.retractSendPacket(sp);
		return sp.isAllSend();
	}
	
	public void sendPacket(MacAddress macAddr, byte[] packet,AdhocPacketSentListener listener) {
		SendPacket sp = new SendPacket(macAddr, packet, packetMan.getFragSize(),true);
		// The listener is called from the thread that handles the ack.
		sp.setSentListener(listener);
		packetMan.resignSendPacket(sp);
	}

	public void sendPacket(MacAddress macAddr, byte[] packet) {
		// No ack is requested, so the caller learns nothing about delivery.
		SendPacket sp = new SendPacket(macAddr, packet, packetMan.getFragSize(),false);
		packetMan.resignSendPacket(sp);
	}
	
	
	public boolean start(){
		packetMan.start();
		return true;
	}
}
