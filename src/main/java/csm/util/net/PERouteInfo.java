/*
 * Packet element of type ROUTE_INFO holding a preceding DID string and an unidirection counter,
 * serialized in that order.
 */
package csm.util.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class PERouteInfo extends AbstractPacketElement {
	
	private String preDID;
	private int unidirection;

	@Override
	public int getTypeNo() {
		return ROUTE_INFO;
	}

	@Override
	public void readData(DataInputStream stream) {
		preDID = readString(stream);
		unidirection = readInt(stream);
	}

	@Override
	public void writeData(DataOutputStream stream) {
		writeString(stream, preDID);
		writeInt(stream, unidirection);
	}

	public String getPreDID() {
		return preDID;
	}

	public int getUnidirection() {
		return unidirection;
	}

	public PERouteInfo(String preDID, int unidirection) {
		this.preDID = preDID;
		this.unidirection = unidirection;
	}

	/**
	 * Leaves both fields at their defaults so VNetPacket.parseElementOf can create an empty
	 * instance for readData to fill.
	 */
	public PERouteInfo() {
	}
	
	/**
	 * The counter is reset to 0 here and raised by one in incUnidirection.
	 */
	public void markUnidirection() {
		unidirection = 0;
	}
	
	public void incUnidirection() {
		unidirection++;
	}
	
	public void setPreDID(String domainID) {
		preDID = domainID;
	}
}
