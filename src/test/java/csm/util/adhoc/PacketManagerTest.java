/*
 * Runs PacketManager over Device, a MacPeer stub that never receives data and always broadcasts
 * successfully. Its unicasts succeed or fail as sendOK says, and it counts each one. The tests
 * check that a failing unicast is retried three times and that acknowledgements after a retraction
 * do not complete a packet. They also check that fragments of packets that never complete do not
 * use up the buffer pool, and that Bytes writes at an offset and compares by content.
 */
package csm.util.adhoc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import csm.util.adhoc.packet.AHDataPacket;
import csm.util.adhoc.wifi.WifiMac;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * The packet manager's fragments, retries and acknowledgements over a device that answers as the
 * test says, and the packet ID bytes it keys them by.
 */
public class PacketManagerTest {

	static class Device implements MacPeer {
		/**
		 * Volatile so a value set by the test is seen by whichever thread calls unicastRawData.
		 */
		volatile boolean sendOK;
		AtomicInteger unicasts = new AtomicInteger();

		public int getMinPacketSize() {
			return 64;
		}

		public int getMaxPacketSize() {
			return 1056;
		}

		public MacAddress getNativeMacAddr() {
			return mac(1);
		}

		public MacAddress newMacAddress() {
			return new WifiMac();
		}

		public MacAddress newBCastMacAddress() {
			return mac(255);
		}

		/**
		 * Sleeps 10 ms and returns null, so no frame ever arrives.
		 */
		public ReadForm readRawData(byte[] buffer) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
			return null;
		}

		public boolean openSnoopMode() {
			return true;
		}

		public boolean closeSnoopMode() {
			return true;
		}

		public boolean unicastRawData(MacAddress dstMac, byte[] data) {
			unicasts.incrementAndGet();
			return sendOK;
		}

		public boolean broadcastRawData(byte[] data) {
			return true;
		}

		public boolean hasNeighbourDetection() {
			return true;
		}

		public MacAddress[] getNeighbours() {
			return new MacAddress[0];
		}
	}

	/**
	 * Builds MAC 02:00:00:00:00:n; here 1 is the device's own address and 255 its broadcast
	 * address.
	 */
	static MacAddress mac(int n) {
		WifiMac mac = new WifiMac();
		mac.readAddress(new byte[] { 2, 0, 0, 0, 0, (byte) n }, 0);
		return mac;
	}

	@Test
	public void unicastThatKeepsFailingIsRetriedThreeTimes() throws Exception {
		Device device = new Device();
		// Eight buffers of 1056 bytes, the device's maximum packet size.
		PacketManager pm = new PacketManager(device, new BufferManager(8, 1056));
		pm.start();
		pm.resignSendPacket(new SendPacket(mac(2), new byte[100], pm.getFragSize(), true));
		Thread.sleep(500);
		// One first attempt plus three retries gives four unicast calls within the 500 ms.
		assertEquals(4, device.unicasts.get());
	}

	@Test
	public void retractedPacketIsNoLongerAcknowledged() throws Exception {
		Device device = new Device();
		device.sendOK = true;
		PacketManager pm = new PacketManager(device, new BufferManager(8, 1056));
		pm.start();
		SendPacket sp = new SendPacket(mac(2), new byte[100], pm.getFragSize(), true);
		pm.resignSendPacket(sp);
		Thread.sleep(200);
		// The packet is forced into ack-waiting and then retracted, so acknowledgements for ids 0
		// to 3 must not mark it as fully sent.
		sp.setPacketState(SendPacket.PS_AckWaiting);
		pm.retractSendPacket(sp);
		for (int id = 0; id < 4; id++)
			pm.ackPacket(id);
		assertFalse(sp.isAllSend());
	}

	@Test
	public void abandonedPartialPacketGivesItsBuffersBack() {
		// Only two buffers, each borrowed for one fragment below, so the pool is empty unless the
		// manager gives one back.
		BufferManager buffers = new BufferManager(2, 1056);
		PacketManager pm = new PacketManager(new Device(), buffers);
		for (int id = 1; id <= 2; id++) {
			ByteDataBuffer b = buffers.borrowBuffer();
			AHDataPacket fragment = new AHDataPacket(b.getBuffer());
			fragment.setPacketID(id);
			fragment.setFragNum(2);
			fragment.setFragNo(0);
			// Fragment 0 of 2, carrying 1024 of a 2000-byte payload, so neither packet ever
			// completes.
			fragment.setPLTotalLen(2000);
			fragment.setFragLen(1024);
			pm.saveFragment(mac(3), mac(1), fragment, b);
		}
		// Non-null means at least one of the two borrowed buffers went back to the pool after the
		// second partial packet was saved.
		assertNotNull(buffers.borrowBuffer());
	}

	@Test
	public void bytesWriteAtTheirOffsetAndHashByContent() {
		byte[] target = new byte[4];
		// Two bytes from offset 0 written at index 2 of a four-byte array, leaving indexes 0 and 1
		// at zero.
		new Bytes(new byte[] { 7, 8 }, 0, 2).writeData(target, 2);
		assertArrayEquals(new byte[] { 0, 0, 7, 8 }, target);
		Set<Bytes> ids = new HashSet<Bytes>();
		ids.add(new Bytes(new byte[] { 1, 2 }, 0, 2));
		// A separate array with equal contents is found, so equality and hashing go by the bytes,
		// not the array object.
		assertTrue(ids.contains(new Bytes(new byte[] { 1, 2 }, 0, 2)));
	}
}
