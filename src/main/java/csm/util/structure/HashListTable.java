package csm.util.structure;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * A table is composed by key-list pairs.<br>
 * this class provides basic operations like put, get, remove or other help
 * methods.
 * 
 * 
 * @param <K>
 *            key class type
 * @param <V>
 *            value class type
 */
public class HashListTable<K, V> implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * the hashtable implementing the key-list pair table. Actually hashTable
	 * class takes the key-value pair.<br>
	 * The 'value' here is a list, just a problem here cause using same hashtable
	 * implementation.
	 */
	private Hashtable<K, List<V>> hashTable;
	/**
	 * Since 'values' being frequently operated, an additional recording for all
	 * 'values' is necessary for speed.
	 */
	private List<V> values;

	public HashListTable() {
		super();
		hashTable = new Hashtable<K, List<V>>();
		values = new ArrayList<V>();
	}

	/**
	 * A null value throws NullPointerException, and so does a null key, since Hashtable refuses
	 * it.
	 */
	public synchronized V put(K key, V value) {
		if (value == null)
			throw new NullPointerException();
		List<V> list = hashTable.get(key);
		if (list == null) {
			list = new ArrayList<V>();
			hashTable.put(key, list);
		}
		list.add(value);
		values.add(value);
		return value;
	}

	/**
	 * Returns the stored list itself; for a missing key a new empty list is returned and not
	 * stored.
	 */
	public synchronized List<V> get(Object key) {
		List<V> result = hashTable.get(key);
		if (result == null)
			result = new ArrayList<V>(0);
		return result;
	}

	public List<V> values() {
		return values;
	}

	public synchronized Enumeration<K> keys() {
		return hashTable.keys();
	}

	public Set<K> keySet() {
		return hashTable.keySet();
	}

	/**
	 * remove a list and then remove the list member from values and put a blank
	 * list back
	 * 
	 * @param key
	 * @return the removed list, or null if there was none
	 */
	public synchronized List<V> remove(Object key) {
		if (key == null) {
			return null;
		}
		List<V> list = hashTable.remove(key);
		if (list != null) {
			for (V v : list) {
				values.remove(v);
			}
		}
		// An empty list is stored back, so containsKey stays true after a remove.
		hashTable.put((K) key, new ArrayList<V>(0));
		return list;
	}

	/**
	 * remove a target from values, then remove all lists having this target.<br>
	 * shall make sure the values being hashable
	 * 
	 * 
	 * @param value
	 * @return the removed value
	 */
	public synchronized V removeValue(Object value) {
		// Only one occurrence is taken from values, while each list loses its first matching
		// entry.
		if (values.remove(value)) {
			for (List<V> list : hashTable.values()) {
				list.remove(value);
			}
			return (V) value;
		} else {
			return null;
		}
	}

	public synchronized boolean containsKey(Object key) {
		return hashTable.containsKey(key);
	}

	/**
	 * indicates whether the value has been put
	 * 
	 * @param value
	 * @return true if the value is among all values
	 */
	public boolean containsValue(Object value) {
		return values.contains(value);
	}

	/**
	 * indicates whether the table has the hashlisttable[key][value]
	 * 
	 * @param key
	 * @param value
	 * @return true if the list of key contains value
	 */
	public boolean contains(Object key, Object value) {
		List<V> list = hashTable.get(key);
		if (list != null) {
			return list.contains(value);
		}
		return false;
	}
}
