/*
 * Integer command codes that tell service requests apart from responses.
 */
package csm.util.net;

public class VNetCommand {
	
	public static final int SERVICE_REQUEST = 1;
	public static final int SERVICE_RESPONSE = 2;
	
}
