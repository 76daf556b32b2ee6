package csm.core.component;

import org.junit.BeforeClass;

/**
 * Two nodes over a serial line: the two ends of the socat pair target/ttyA and
 * target/ttyB, which .ci/run starts.
 */
public class COMChannelTest extends TwoNodesTest {

	@BeforeClass
	public static void startNodes() throws Exception {
		startNodes("csm.core.component.COMChannel", new String[] { COMChannel.PORT_PROPERTY + "=target/ttyA" },
				new String[] { COMChannel.PORT_PROPERTY + "=target/ttyB" });
	}
}
