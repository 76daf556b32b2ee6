/*
 * Holds an outgoing payload with its fragmenting and ack state. AdhocPeer creates it, and
 * PacketManager stamps an id and moves it through the PS states. When an ack arrives, acknowledge
 * either calls the listener or wakes a thread blocked in waitAck, and isAllSend then reports
 * whether the ack came.
 */
package csm.util.adhoc;

public class SendPacket {
	/**
	 * Monitor for waitAck and acknowledge, separate from the synchronized state accessors.
	 */
	private Object lock = new Object();

	private MacAddress dstMac = null;
	private byte[] payload;
	private int fragNum = 0;
	private int fragSize = 1024;
	private boolean needAck;
	private int retryTimes = 3;

	private AdhocPacketSentListener listener = null;

	public SendPacket(MacAddress dstMac, byte[] payload, int fragSize,
			boolean needAck) {
		this.dstMac = dstMac;
		this.payload = payload;
		this.fragSize = fragSize;
		this.needAck = needAck;

		// Ceiling division: 250 bytes with fragSize 100 give 2 whole fragments plus one for the
		// remainder, 3 in all; a fragSize of 0 throws ArithmeticException.
		fragNum = payload.length / this.fragSize;
		if (payload.length % this.fragSize != 0) {
			fragNum += 1;
		}
	}

	public int getFragNum() {
		return fragNum;
	}

	/**
	 * Skips waiting if the packet is already acked; a timeout of 0 waits until notified, as
	 * Object.wait does.
	 */
	public void waitAck(int timeoutMS) {
		try {
			synchronized (lock) {
				if (packetState != PS_AckOK)
					lock.wait(timeoutMS);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public boolean isAllSend() {
		if (packetState == PS_AckOK) {
			return true;
		}
		return false;
	}

	public void setSentListener(AdhocPacketSentListener listener) {
		this.listener = listener;
	}

	private Bytes packetid;

	public void setPacketID(Bytes packetid) {
		this.packetid = packetid;
	}

	public Bytes getPacketID() {
		return packetid;
	}

	public static final int PS_UNKNOWN = 0;
	public static final int PS_DataSending = 1;
	public static final int PS_AckWaiting = 2;
	public static final int PS_AckOK = 3;

	private int packetState = PS_UNKNOWN;

	public synchronized int getPacketState() {
		return packetState;
	}

	public synchronized void setPacketState(int packetState) {
		this.packetState = packetState;
	}

	/**
	 * With a listener set, the callback replaces notification, so waitAck waiters are woken only
	 * when no listener is set.
	 */
	public void acknowledge() {
		packetState = PS_AckOK;
		if (listener != null) {

			listener.packetSent(this);
		} else {
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	public int getTotalLen() {
		return payload.length;
	}

	public MacAddress getDstMac() {
		return dstMac;
	}

	public byte[] getPayload() {
		return payload;
	}

	public boolean isNeedAck() {
		return needAck;
	}

	public int getFragSize() {
		return fragSize;
	}

	/**
	 * Post-decrement returns 3, 2, 1, 0 and so on, so a caller testing for > 0 gets three retries.
	 */
	public int getRetryTimes() {
		return retryTimes--;
	}

}
