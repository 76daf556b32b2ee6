/*
 * Declares the discovery business: a required search entry returning one reference, or a list
 * bounded by a count, for a query, and an optional booking entry that subscribes a reference to a
 * query.
 */
package csm.meta;

import csm.desc.IServiceQuery;
import csm.notation.Entry;
import csm.ontology.IEntry;

import java.util.List;

@csm.notation.Businese
public class DiscoveryService extends Service {

	private static final long serialVersionUID = 1L;
	public static final String taxName = "csm.meta.DiscoveryService";

	public interface SearchEntry extends IEntry {
		public ServiceReference searchByQuery(IServiceQuery query);
		public List<ServiceReference> searchByQuery(IServiceQuery query, int count);
	}

	public interface BookingEntry extends IEntry {
		public void subscribeByQuery(IServiceQuery query, ServiceReference subscriber);
	}

	@Entry
	public SearchEntry searchEntry;

	@Entry(optional = true)
	public BookingEntry bookingEntry;

}
