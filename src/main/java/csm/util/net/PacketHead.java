/*
 * Element of type META_HEAD that wraps each added element in an IndexNode and answers, by linear
 * search, whether any node has a given type number. Unlike VNetPacket's map, this list accepts
 * several nodes of one type.
 */
package csm.util.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PacketHead extends AbstractPacketElement {

	private List<IndexNode> indexNodes = new ArrayList<IndexNode>(4);

	public void readHead() {

	}

	public void addPacketElement(PacketElement element) {
		indexNodes.add(new IndexNode(element));
	}

	@Override
	public int getTypeNo() {
		return META_HEAD;
	}

	@Override
	public void readData(DataInputStream data) {

	}

	@Override
	public void writeData(DataOutputStream stream) {

	}

	public boolean hasElement(int typeNo) {
		for (IndexNode in : indexNodes) {
			if (in.getTypeNo() == typeNo) {
				return true;
			}
		}
		return false;
	}
}
