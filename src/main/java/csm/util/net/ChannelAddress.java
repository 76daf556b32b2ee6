/*
 * Empty marker interface; ForwardInfo stores a value of this type.
 */
package csm.util.net;

public interface ChannelAddress {
}
