/*
 * Checks that removing a key twice leaves it absent, that get on a missing key returns an empty
 * list rather than null, and that the other key's single value remains.
 */
package csm.util.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class HashLimListTableTest {

	@Test
	public void removedKeyIsGoneAndOtherValuesStay() {
		HashLimListTable<String, Integer> t = new HashLimListTable<String, Integer>();
		t.put("a", 1);
		t.put("b", 1);
		t.remove("a");
		t.remove("a");
		assertFalse(t.containsKey("a"));
		assertEquals(0, t.get("a").size());
		assertEquals(1, t.values().size());
	}
}
