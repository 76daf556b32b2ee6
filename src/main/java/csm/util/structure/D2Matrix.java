package csm.util.structure;

import csm.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A data structure H-B.<br>
 * H can connect to many B,B can also can be connected by H
 * 
 * @param <TH>
 *            the header type
 * @param <TB>
 *            the body type
 * 
 */
public class D2Matrix<TH, TB> {
	/**
	 * Each header value maps to its node, and that node heads a singly linked chain of its body
	 * nodes.
	 */
	private HashMap<TH, HNode<TH>> HTree = new HashMap<TH, HNode<TH>>();
	/**
	 * Each body value maps to its own node, so getH needs one lookup and then follows the back
	 * pointer to the header.
	 */
	private HashMap<TB, BNode<TB>> BTree = new HashMap<TB, BNode<TB>>();

	// header last returned by the h-iterator; the b-iterator walks its bnodes
	private HNode<TH> bnodeIteratorHeader;

	/**
	 * An uninode is either a HNode or BNode
	 * 
	 * 
	 */
	public abstract class UniNode {
		/**
		 * @return the next bnode, whatever this uninode object is a hnode or a
		 *         bnode
		 */
		public abstract BNode<TB> getNext();

		/**
		 * set a bnode to be next pointed. whatever this object is a hnode or a
		 * bnode
		 * 
		 * @param next
		 *            the bnode to point to
		 */
		public abstract void setNext(BNode<TB> next);
	}

	/**
	 * a Hnode for header.<br>
	 * the hnode connects to a list of bnodes by pointer next<br>
	 * 
	 */
	public class HNode<E> extends UniNode {
		// value of the hnode
		private E value;
		// bnodes connected are implemented by next node
		private BNode<TB> next;

		/**
		 * constructor
		 * 
		 * @param value
		 */
		public HNode(E value) {
			this.value = value;
			this.next = null;
		}

		public BNode<TB> getNext() {
			return next;
		}

		public void setNext(BNode<TB> next) {
			this.next = next;
		}

		public E getValue() {
			return value;
		}

	}

	/**
	 * a node for body.<br>
	 * the bnode has one pointer for hnode father<br>
	 * the bnode has one pointer for next bnode which indicates the next node in
	 * the linked list.<br>
	 * 
	 * 
	 */
	public class BNode<E> extends UniNode {
		// value of the bnode
		private E value;
		// hnode father
		private HNode<TH> H;
		// the sibling bnode
		private BNode<TB> next;

		public BNode(E value) {
			this.value = value;
			this.next = null;
		}

		public HNode<TH> getH() {
			return H;
		}

		public void setH(HNode<TH> h) {
			H = h;
		}

		public BNode<TB> getNext() {
			return next;
		}

		public void setNext(BNode<TB> next) {
			this.next = next;
		}

		public E getValue() {
			return value;
		}
	}

	protected class HIterator implements Iterator<TH> {
		private Iterator<HNode<TH>> hnodeIterator;

		public boolean hasNext() {
			return hnodeIterator.hasNext();
		}

		public TH next() {
			// remember the current header so getBiterator walks its bnodes
			bnodeIteratorHeader = hnodeIterator.next();
			return bnodeIteratorHeader.getValue();
		}

		public void remove() {
			hnodeIterator.remove();
		}

		public HIterator(Iterator<HNode<TH>> hnodeIterator) {
			this.hnodeIterator = hnodeIterator;
		}
	}

	protected class BIterator implements Iterator<TB> {
		private BNode<TB> next;

		public boolean hasNext() {
			if (next != null)
				return true;
			else
				return false;
		}

		public TB next() {
			TB result = next.getValue();
			next = next.getNext();
			return result;
		}

		public void remove() {
			// no implemented
		}

		public BIterator(HNode<TH> header) {
			next = header.getNext();
		}
	}

	/**
	 * Makes a new header node whose only body is B; putting H again replaces the node stored for
	 * H.
	 */
	public void addBelong(TB B, TH H) {
		HNode<TH> Hn = new HNode<TH>(H);
		BNode<TB> Bn = new BNode<TB>(B);
		Hn.setNext(Bn);
		Bn.setH(Hn);
		HTree.put(H, Hn);
		BTree.put(B, Bn);
	}

	/**
	 * The chain keeps the order of the list; an empty list leaves a header with no bodies.
	 */
	public void addBelong(List<TB> B, TH H) {
		HNode<TH> Hn = new HNode<TH>(H);
		HTree.put(H, Hn);
		UniNode current = Hn;
		for (TB bs : B) {
			BNode<TB> Bn = new BNode<TB>(bs);
			Bn.setH(Hn);
			BTree.put(bs, Bn);
			current.setNext(Bn);
			current = Bn;
		}
	}

	/**
	 * Returns null for an unknown header, and an empty list for a known header that has no bodies.
	 */
	public List<TB> getB(TH H) {
		HNode<TH> Hn = HTree.get(H);
		if (Hn == null) {
			return null;
		}
		List<TB> Bs = new ArrayList<TB>();
		BNode<TB> Bn = Hn.getNext();
		while (Bn != null) {
			Bs.add(Bn.getValue());
			Bn = Bn.getNext();
		}
		return Bs;
	}

	public TH getH(TB B) {
		BNode<TB> Bn = BTree.get(B);
		if (Bn == null) {
			return null;
		}
		return Bn.getH().getValue();
	}

	public List<TB> getAllB() {
		List<TB> result = new ArrayList<TB>();
		for (BNode<TB> bn : BTree.values()) {
			result.add(bn.getValue());
		}
		return result;
	}

	public List<TH> getAllH() {
		List<TH> result = new ArrayList<TH>();
		for (HNode<TH> hn : HTree.values()) {
			result.add(hn.getValue());
		}
		return result;
	}

	/**
	 * Fills Hs and Bs and returns a count for each header; result[i] bodies of Hs[i] sit next to
	 * each other in Bs. For example, H1 with b1, b2 and H2 with b3 give Hs [H1, H2], Bs [b1, b2,
	 * b3] and {2, 1}. Headers with no bodies are left out, and the constructor taking these three
	 * reverses it.
	 */
	public int[] getMatrix(List<TH> Hs, List<TB> Bs) {
		Hs.clear();
		Bs.clear();
		List<Integer> num = new ArrayList<Integer>();
		Iterator<TH> hi = getHiterator();
		while (hi.hasNext()) {
			TH hs = hi.next();
			// This must follow hi.next(), because the b-iterator walks the header that was
			// returned last.
			Iterator<TB> bi = getBiterator();
			int numi = 0;
			while (bi.hasNext()) {
				numi++;
				Bs.add(bi.next());
			}
			if (numi > 0) {
				Hs.add(hs);
				num.add(numi);
			}
		}
		int[] result = new int[num.size()];
		int i = 0;
		for (Integer v : num) {
			result[i] = v;
			i++;
		}
		return result;
	}

	public Iterator<TH> getHiterator() {
		return new HIterator(HTree.values().iterator());
	}

	/**
	 * Walks the bodies of the header most recently returned by any h-iterator of this matrix.
	 */
	public Iterator<TB> getBiterator() {
		return new BIterator(bnodeIteratorHeader);
	}

	public D2Matrix() {
	}

	/**
	 * For the i-th header, matrix[i] bodies are taken from B in order. B must hold at least the
	 * sum of the counts and matrix at least H.size() entries, or an exception is thrown.
	 */
	public D2Matrix(List<TB> B, List<TH> H, int[] matrix) {
		BTree.clear();
		HTree.clear();
		Iterator<TH> hi = H.iterator();
		Iterator<TB> bi = B.iterator();
		UniNode current;
		int hIndex = 0;
		while (hi.hasNext()) {
			TH hs = hi.next();
			HNode<TH> hn = new HNode<TH>(hs);
			HTree.put(hs, hn);
			current = hn;
			for (int i = 0; i < matrix[hIndex]; i++) {
				TB bs = bi.next();
				BNode<TB> bn = new BNode<TB>(bs);
				bn.setH(hn);
				current.setNext(bn);
				current = bn;
				BTree.put(bs, bn);
			}
			hIndex++;
		}
	}

	public void removeB(TB bs) {
		BNode<TB> bn = BTree.get(bs);
		if (bn != null) {
			HNode<TH> hn = bn.getH();
			UniNode current, last;
			current = hn;
			last = hn;
			// The chain is singly linked, so the walk starts at the header; last keeps the
			// predecessor so the node can be unlinked.
			while ((current = current.getNext()) != null) {
				if (current == bn) {
					last.setNext(current.getNext());
					break;
				}
				last = current;
			}
			BTree.remove(bs);
		}
	}

	public boolean updateBelong(TB bs, TH hs) {
		if (hs == null || bs == null) {
			Log.error("parameters shall not be null.");
			return false;
		}
		BNode<TB> bn = BTree.get(bs);
		if (bn != null) {
			HNode<TH> oldhn = bn.getH();
			HNode<TH> newhn = HTree.get(hs);
			if (newhn == null) {
				newhn = new HNode<TH>(hs);
				HTree.put(hs, newhn);
			}
			UniNode current, last;
			current = oldhn;
			last = oldhn;
			while ((current = current.getNext()) != null) {
				if (current == bn) {
					last.setNext(current.getNext());
					break;
				}
				last = current;
			}
			// When bn was found, current is bn, which is pushed onto the front of the new header's
			// chain.
			current.setNext(newhn.getNext());
			newhn.setNext((BNode<TB>) current);
			bn.setH(newhn);
			return true;
		} else {

			return false;
		}
	}

	public void removeH(TH hs) {
		// Each of its bodies is also dropped from BTree, so getH cannot reach the removed header.
		HNode<TH> hn = HTree.remove(hs);
		if (hn != null) {
			BNode<TB> current = hn.getNext();
			while (current != null) {
				BTree.remove(current.getValue());
				current = current.getNext();
			}

		}
	}

	public boolean isEmpty() {
		// True when either map is empty.
		if (HTree.isEmpty() || BTree.isEmpty()) {
			return true;
		}
		return false;
	}

	public boolean hasH(TH h) {
		return HTree.containsKey(h);
	}

}
