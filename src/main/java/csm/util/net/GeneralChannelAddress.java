package csm.util.net;

/**
 * A channel address that holds one object of the channel's own kind, such as a MAC address.
 */
public class GeneralChannelAddress implements ChannelAddress {
	private Object objValue;

	public Object getObjValue() {
		return objValue;
	}

	public void setObjValue(Object objValue) {
		this.objValue = objValue;
	}
}
