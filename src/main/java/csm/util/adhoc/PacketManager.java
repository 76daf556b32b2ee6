/*
 * Runs the fragment protocol over a MacPeer. A read thread borrows pool buffers, drops frames from
 * this node or without the csm0 magic, and dispatches on frame type. Data fragments are assembled
 * per sender and packet id, acknowledged and queued for getReceivedPacket; acks release the
 * matching waiting SendPacket; exist frames record a neighbour. A write thread takes queued
 * SendPackets and unicasts them one fragment at a time from one shared frame buffer. If the MAC
 * layer lacks neighbour detection, a third thread broadcasts an exist frame every minute, and
 * nothing runs until start is called.
 */
package csm.util.adhoc;

import csm.util.CSMThread;
import csm.util.Log;
import csm.util.adhoc.packet.ADExistPacket;
import csm.util.adhoc.packet.AHAckPacket;
import csm.util.adhoc.packet.AHDataPacket;
import csm.util.adhoc.packet.AHPacket;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class PacketManager {

	private MacPeer macPeer = null;
	private BufferManager bufferMan = null;

	/**
	 * Counter behind getPacketID, used by both the write thread and resignSendPacket.
	 */
	private int _packetID = 0;

	private MacAddress nativeMac = null;
	private int maxNeighbourNum = 20;
	/**
	 * One minute in milliseconds between exist broadcasts.
	 */
	private int neighbourInterval = 1 * 60 * 1000;

	/**
	 * Partially assembled packets keyed by sender address plus packet id.
	 */
	private HashMap<String, RecievePacket> recievingPackets;
	/**
	 * Complete, acknowledged packets waiting for getReceivedPacket.
	 */
	private LinkedBlockingQueue<RecievePacket> recievedPackets;
	/**
	 * Bounded at 100; add in resignSendPacket throws IllegalStateException when it is full.
	 */
	private ArrayBlockingQueue<SendPacket> sendingPackets;
	/**
	 * Packets awaiting an ack, keyed by the int id the write thread puts into their frames.
	 */
	private ConcurrentHashMap<Integer, SendPacket> sendWaitingPackets;
	private LinkedList<MacAddress> neighbours;

	/**
	 * Four-byte marker compared against each received frame's magic field.
	 */
	private Bytes csmmagic;

	/**
	 * Takes ownership of rawBuffer: on every path it is either returned to the pool or stored in a
	 * RecievePacket, so the caller must not reuse it.
	 */
	protected void saveFragment(final MacAddress srcMac,
			final MacAddress dstMac, final AHDataPacket ahpacket,
			final ByteDataBuffer rawBuffer) {
		byte[] mac = srcMac.getBytes();
		String key = ahpacket.getMacPidKey(mac, 0, mac.length);

		// A frame whose header disagrees with itself is dropped before it can index outside the
		// fragment arrays.
		if (!isValidFragment(ahpacket.getFragNum(), ahpacket.getFragNo(),
				ahpacket.getPLTotalLen(), ahpacket.getFragLen(), rawBuffer)) {
			bufferMan.returnBuffer(rawBuffer);
			Log.warn("malformed fragment discard.");
			return;
		}

		RecievePacket rp = recievingPackets.get(key);
		// Same key with a different fragment count means conflicting headers, so the new fragment
		// is dropped.
		if (rp != null && rp.getFragNum() != ahpacket.getFragNum()) {
			bufferMan.returnBuffer(rawBuffer);
			Log.warn("malformed fragment discard.");
			return;
		}
		if (rp == null) {
			// the sender has moved on to a new packet: a partial one of its own is abandoned
			for (Iterator<RecievePacket> it = recievingPackets.values().iterator(); it.hasNext();) {
				RecievePacket old = it.next();
				if (old.getSrcMac().equals(srcMac)) {
					bufferMan.returnBuffer(old.release());
					it.remove();
				}
			}
			rp = new RecievePacket(srcMac, dstMac, ahpacket.getFragNum(),
					ahpacket.isNeedACK());
			recievingPackets.put(key, rp);
		}

		// True only once every fragment is in.
		if (rp.addFragment(ahpacket.getFragNo(), rawBuffer)) {

			// try sending ack.
			AHAckPacket ackPacket = new AHAckPacket(new byte[128]);
			ackPacket.setMagic(csmmagic);
			ackPacket.setPacketType(AHPacket.PT_ACK_OK);
			ackPacket.setPacketID(ahpacket.getPacketID());
			srcMac.writeAddress(ackPacket.getRawData(), ackPacket
					.getOKSrcMacPos());

			boolean ackSendOK = false;
			// Up to three unicast attempts.
			for (int i = 0; i < 3; i++) {
				if (macPeer.unicastRawData(srcMac, ackPacket.getRawData())) {
					ackSendOK = true;
					break;
				}
			}

			// Removed whether or not the ack went out, so a later fragment under the same key
			// starts a new packet.
			recievingPackets.remove(key);

			// Only a packet whose ack was sent is delivered; otherwise its buffers go back to the
			// pool.
			if (ackSendOK) {
				recievedPackets.add(rp);
				Log.info("received packet inserted into queue.");
			} else {
				bufferMan.returnBuffer(rp.release());
				Log.warn("received packet discard.");
			}
		}

	}

	public void releaseReceivedPacket(RecievePacket rp) {
		bufferMan.returnBuffer(rp.release());

	}

	/**
	 * Checks the header against the splitting rule the write thread uses. With a fragment size of
	 * 100 and a total of 250, fragNum must be 3 and fragment 2 must carry min(100, 250 - 200) = 50
	 * bytes. Long arithmetic keeps fragNo * fragSize from overflowing, and the last test makes
	 * sure the payload fits in the buffer.
	 */
	private boolean isValidFragment(int fragNum, int fragNo, int totalLen,
			int fragLen, ByteDataBuffer rawBuffer) {
		int fragSize = getFragSize();
		if (fragSize <= 0 || totalLen <= 0 || fragNum <= 0 || fragNo < 0
				|| fragNo >= fragNum) {
			return false;
		}
		long expectedNum = ((long) totalLen + fragSize - 1) / fragSize;
		if (expectedNum != fragNum) {
			return false;
		}
		long expectedLen = Math.min((long) fragSize, (long) totalLen
				- (long) fragNo * fragSize);
		return fragLen == expectedLen
				&& fragLen <= rawBuffer.getBuffer().length - AHDataPacket.PAYLOAD_SPOS;
	}

	/**
	 * Keeps at most maxNeighbourNum distinct addresses and drops the oldest when full; contains
	 * relies on MacAddress equals.
	 */
	protected void addNeighbour(MacAddress srcMac) {
		if (neighbours.contains(srcMac)) {
			return;
		}
		if (neighbours.size() >= maxNeighbourNum) {
			neighbours.removeFirst();
		}
		neighbours.addLast(srcMac);
	}

	protected void ackPacket(Integer packetID) {
		// Removing first means a duplicate ack finds nothing and does nothing.
		SendPacket sp = sendWaitingPackets.remove(packetID);
		if (sp == null) {
			return;
		}
		sp.acknowledge();
	}

	private CSMThread readThread = new CSMThread() {

		// The borrowed buffer is kept for the next csm_work unless a data fragment takes it, so
		// loopback, foreign, ack and exist frames reuse it.
		private ByteDataBuffer rawBuffer = null;
		private Bytes magic;
		AHPacket ahpacket = new AHPacket();
		AHAckPacket ackPacket = new AHAckPacket();
		AHDataPacket dataPacket = new AHDataPacket();

		@Override
		public void csm_work() {
			if (rawBuffer == null) {
				rawBuffer = bufferMan.borrowBuffer();
			}

			if (rawBuffer != null) {
				ReadForm rf = macPeer.readRawData(rawBuffer.getBuffer());
				// No frame available: yield and try again on a later call.
				if (rf == null) {
					try {
						Thread.yield();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}

				if (nativeMac.equals(rf.getSrcMac())) {
					Log.warn("loop back packet");
					return;
				}

				ahpacket.setRawData(rawBuffer.getBuffer());

				magic = ahpacket.getMagic();
				if (!csmmagic.equals(magic)) {
					Log.warn("not csm packet");
					return;
				}

				short packetType = ahpacket.getPacketType();
				switch (packetType) {
				case AHPacket.PT_SEND:
					// data fragment; the buffer now belongs to the receiving packet
					dataPacket.setRawData(rawBuffer.getBuffer());

					saveFragment(rf.getSrcMac(), rf.getDstMac(), dataPacket,
							rawBuffer);

					// saveFragment now owns the buffer, so a fresh one is borrowed next time.
					rawBuffer = null;
					break;
				case AHPacket.PT_ACK_OK:
					// acknowledgement
					ackPacket.setRawData(rawBuffer.getBuffer());

					MacAddress srcMac = macPeer.newMacAddress();
					srcMac.readAddress(ackPacket.getRawData(), ackPacket
							.getOKSrcMacPos());

					// The ack carries the data sender's address, so only acks naming this node
					// release a waiting send.
					if (srcMac.equals(nativeMac)) {
						ackPacket(ackPacket.getPacketID());
					}

					break;
				case AHPacket.PT_EXIST:
					Log.info("Wifi neighbour found.");
					addNeighbour(rf.getSrcMac());
					break;
				case AHPacket.PT_ACK_FAIL:
					break;
				default:
					Log.warn("UNKNOWN");
				}// switch end.
			} else {
				// Pool exhausted: nothing is read until a buffer is returned.
				Log.error("no buffer available.");
			}

		}
	};

	/**
	 * Frame the write thread fills for each fragment; reused for every send.
	 */
	private byte[] sendBuffer;

	private CSMThread writeThread = new CSMThread() {

		@Override
		public void csm_work() {
			try {
				SendPacket sp = sendingPackets.take();

				int offset = 0;
				int fraglen = 0;
				byte[] payload = sp.getPayload();

				// Fresh id for this transmission, separate from the Bytes id set in
				// resignSendPacket; acks are matched on this one.
				int packetID = getPacketID();
				AHDataPacket ahpacket = new AHDataPacket(sendBuffer);

				ahpacket.setMagic(csmmagic);
				ahpacket.setPacketType(AHPacket.PT_SEND);
				ahpacket.setPacketID(packetID);
				ahpacket.setFragNum(sp.getFragNum());
				ahpacket.setNeedACK(sp.isNeedAck());
				ahpacket.setPLTotalLen(sp.getTotalLen());
				// registered as waiting before its fragments go out, so that a quick ack finds it
				if (sp.isNeedAck()) {
					sendWaitingPackets.put(packetID, sp);
				}
				// Splits the payload into fragSize pieces: 250 bytes with fragSize 100 go out as
				// 100, 100 and 50 at offsets 0, 100 and 200.
				for (int i = 0; i < sp.getFragNum(); i++) {
					ahpacket.setFragNo(i);
					fraglen = payload.length - offset;
					if (fraglen > sp.getFragSize()) {
						fraglen = sp.getFragSize();
					}
					ahpacket.setFragLen(fraglen);
					ahpacket.setPayload(payload, offset, fraglen);

					if (macPeer.unicastRawData(sp.getDstMac(), sendBuffer)) {
						offset += fraglen;
						Thread.sleep(10);
					} else {
						// On a failed unicast the whole packet is requeued while retries remain;
						// getRetryTimes counts down and allows three requeues, and each attempt
						// gets a new packet id.
						if (sp.getRetryTimes() > 0) {
							sendingPackets.put(sp);
						}

						// The old id is dropped, so a late ack for it finds nothing.
						sendWaitingPackets.remove(packetID);
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public PacketManager(MacPeer macPeer, BufferManager bufferMan) {
		this.macPeer = macPeer;
		this.bufferMan = bufferMan;
		this.nativeMac = this.macPeer.getNativeMacAddr();

		this.csmmagic = new Bytes();
		// The magic is the four bytes of the string csm0.
		csmmagic.copyData("csm0".getBytes(), 0, 4);

		// One frame of the MAC layer's maximum size.
		this.sendBuffer = new byte[this.macPeer.getMaxPacketSize()];
		this.recievingPackets = new HashMap<String, RecievePacket>();
		this.recievedPackets = new LinkedBlockingQueue<RecievePacket>();
		this.sendingPackets = new ArrayBlockingQueue<SendPacket>(100);
		this.sendWaitingPackets = new ConcurrentHashMap<Integer, SendPacket>();

		this.neighbours = new LinkedList<MacAddress>();
	}

	private CSMThread neighbourThread = new CSMThread() {

		byte[] snddata = new byte[1111];

		@Override
		public void csm_work() {
			// Exist frame carrying this node's own address.
			ADExistPacket adpacket = new ADExistPacket(snddata);
			adpacket.setMagic(csmmagic);
			adpacket.setPacketType(AHPacket.PT_EXIST);
			nativeMac.writeAddress(adpacket.getRawData(), adpacket
					.getSrcMacStartPos());
			// Up to three broadcast tries, then sleeps for neighbourInterval.
			for (int i = 0; i < 3; i++) {
				if (macPeer.broadcastRawData(adpacket.getRawData())) {
					Log.info("notified my neighbours.");
					break;
				}
			}

			try {
				Thread.sleep(neighbourInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Ids run from 0 to Integer.MAX_VALUE - 1 and then wrap to 0.
	 */
	protected synchronized int getPacketID() {
		if (_packetID >= Integer.MAX_VALUE) {
			_packetID = 0;
		}
		return _packetID++;
	}

	public RecievePacket getReceivedPacket() {
		try {
			return recievedPackets.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
		return null;
	}

	/**
	 * Tags the packet with an encoded id, marks it as sending and queues it for the write thread.
	 */
	public void resignSendPacket(SendPacket sp) {
		Bytes key = new Bytes();
		key.setData(UnsignedData.getBytesOfInt(getPacketID()));
		sp.setPacketID(key);
		sp.setPacketState(SendPacket.PS_DataSending);
		sendingPackets.add(sp);
	}

	/**
	 * Removes the packet from the queue or the waiting map according to its state; in any other
	 * state nothing is removed.
	 */
	public void retractSendPacket(SendPacket sp) {
		int packetState = sp.getPacketState();
		if (packetState == SendPacket.PS_DataSending) {
			sendingPackets.remove(sp);
		} else if (packetState == SendPacket.PS_AckWaiting) {
			sendWaitingPackets.values().remove(sp);
		}

	}

	public int getMaxNeighbourNum() {
		return maxNeighbourNum;
	}

	public void setMaxNeighbourNum(int maxNeighbourNum) {
		this.maxNeighbourNum = maxNeighbourNum;
	}

	/**
	 * Payload room per frame: the maximum frame size minus the data header.
	 */
	public int getFragSize() {
		return this.macPeer.getMaxPacketSize() - AHDataPacket.PAYLOAD_SPOS;
	}

	/**
	 * The read thread gets higher priority than the writer; the neighbour thread starts only when
	 * the MAC layer cannot detect neighbours itself.
	 */
	public void start() {
		readThread.setPriority(7);
		writeThread.setPriority(Thread.NORM_PRIORITY);
		readThread.start();
		writeThread.start();
		if (!macPeer.hasNeighbourDetection()) {
			neighbourThread.start();
		}

	}
}
