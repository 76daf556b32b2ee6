/*
 * Groups values per key in insertion order, keeping at most maxListSize per key by dropping the
 * oldest once a put exceeds it. A flat values list records every put value and shrinks only when
 * remove takes a key's list away.
 */
package csm.util.structure;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class HashLimListTable<K, V> implements Serializable {

	private static final long serialVersionUID = 1L;
	private Hashtable<K, List<V>> hashTable;

	private List<V> values;

	private int maxListSize = 10;

	public HashLimListTable() {
		super();
		hashTable = new Hashtable<K, List<V>>();
		values = new ArrayList<V>();
	}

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
		// Checked after adding, so with the cap at 10 the eleventh put drops index 0 and leaves
		// the last ten; values keeps the dropped one.
		if (list.size() > maxListSize) {
			list.remove(0);
		}
		return value;
	}

	public synchronized List<V> get(Object key) {
		List<V> result = hashTable.get(key);
		// An unknown key gives a new empty list that is not stored.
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

	/**
	 * The list leaves the table; each of its members is removed once from values.
	 */
	public synchronized List<V> remove(Object key) {
		List<V> list = hashTable.remove(key);
		if (list != null) {
			for (V v : list) {
				values.remove(v);
			}
			return list;
		}
		return list;
	}

	public synchronized boolean containsKey(Object key) {
		return hashTable.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return values.contains(value);
	}

	public boolean contains(Object key, Object value) {
		List<V> list = hashTable.get(key);
		if (list != null) {
			return list.contains(value);
		}
		return false;
	}

	public final int getMaxListSize() {
		return maxListSize;
	}

	/**
	 * Lowering the cap trims existing lists by at most one entry per later put.
	 */
	public final void setMaxListSize(int maxListSize) {
		this.maxListSize = maxListSize;
	}

}
