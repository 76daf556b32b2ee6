package csm.core.component;

import org.junit.BeforeClass;

/**
 * Two nodes over Bluetooth, with BlueCove's emulator as the device: its server
 * com.intel.bluetooth.rmi.Server runs on this machine, which .ci/run starts.
 */
public class BlueToothChannelTest extends TwoNodesTest {
	private static final String[] EMULATOR = { "bluecove.stack=emulator", "bluecove.emu.rmiRegistryHost=localhost" };

	@BeforeClass
	public static void startNodes() throws Exception {
		startNodes("csm.core.component.BlueToothChannel", EMULATOR, EMULATOR);
		// the first call waits for an inquiry, some eleven seconds on the emulator
		rootService.interceptorEntry.setDefaultTimeOut(30000);
	}
}
