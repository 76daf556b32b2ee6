/*
 * Mutable holder pairing a CHSID string with a ChannelAddress; both are set at construction and
 * can be replaced through setters.
 */
package csm.util.net;

public class ForwardInfo {
	private String CHSID;
	private ChannelAddress CHInfo;

	public ForwardInfo(String chsid, ChannelAddress info) {
		this.CHSID = chsid;
		this.CHInfo = info;
	}

	public ChannelAddress getCHInfo() {
		return CHInfo;
	}

	public void setCHInfo(ChannelAddress info) {
		CHInfo = info;
	}

	public String getCHSID() {
		return CHSID;
	}

	public void setCHSID(String chsid) {
		CHSID = chsid;
	}
}
