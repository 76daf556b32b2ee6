/*
 * Wraps call arguments behind a leading ReturnObject, serializes them along with a map of every
 * object reachable from them, and later reconciles a returned map against the local one. writeData
 * first runs internalArgs through a FakeObjectOutputStream whose bytes are discarded, only to
 * collect the reachable objects in first-seen order. It then writes that map and the arguments to
 * the real stream, and readData reads both back in the same order. restore pairs the stored map
 * with an incoming one in a Restorer and hands each incoming entry to the walker. The result and
 * exception accessors read internalArgs[0], so they need the args constructor or a prior readData.
 */
package csm.util.nrmi;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;

public class CopyRestoreParams {
	private Object[] internalArgs = null;
	private Object[] objectMapArray;

	public CopyRestoreParams() {
	}

	/**
	 * For example, two args give size 3, with slot 0 holding the ReturnObject and slots 1 and 2
	 * holding the args; null args give a single slot holding only the ReturnObject.
	 */
	public CopyRestoreParams(Object[] args) {
		int size = 1;
		if (args != null)
			size = args.length + 1;
		internalArgs = new Object[size];
		ReturnObject retObj = new ReturnObject();
		internalArgs[0] = retObj;
		for (int i = 1; i < size; i++)
			internalArgs[i] = args[i - 1];
	}
  
	public void writeData(OutputStream os) {
		try {
			FakeObjectOutputStream foos = null;
			// The first write seeds the map from internalArgs, while later writes seed it from the
			// previous map, so objects already seen keep their positions.
			if (objectMapArray == null)
				foos = new FakeObjectOutputStream(new FakeOutputStream(),
						internalArgs);
			else
				foos = new FakeObjectOutputStream(new FakeOutputStream(),
						objectMapArray);
			for (Object o : internalArgs)
				foos.writeObject(o);
			// The Null placeholders are turned back into nulls here, so null arguments keep their
			// slots in the map.
			objectMapArray = foos.getObjectArray();
			ObjectOutputStream oos = new ObjectOutputStream(os);
			// Both arrays go through one stream, so objects shared between them stay shared when
			// read back; readData and restore rely on the map coming first.
			oos.writeObject(objectMapArray);
			oos.writeObject(internalArgs);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void readData(InputStream is) {
		try {
			ObjectInputStream ois = new ObjectInputStream(is);
			objectMapArray = (Object[]) ois.readObject();
			internalArgs = (Object[]) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void returnCall(Object result, Object exception) {
		// The exception is always overwritten, even with null, but a null result is not added.
		ReturnObject resultList = (ReturnObject) internalArgs[0];
		resultList.setException(exception);
		if (result != null)
			resultList.addResult(result);
	}

	public void restore(InputStream is) {
		try {
			ObjectInputStream ois = new ObjectInputStream(is);
			Object[] newMapArray = (Object[]) ois.readObject();
			Object[] newArgs = (Object[]) ois.readObject();
			// The old map is whatever the last writeData or readData left in objectMapArray.
			Restorer restorer = new Restorer(objectMapArray, newMapArray);
			DFObjectWalker walker = new DFObjectWalker();
			for (int i = 0; i < newMapArray.length; i++)
				walker.walkObject(newMapArray[i], restorer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addResult(Object result) {
		ReturnObject resultList = (ReturnObject) internalArgs[0];
		resultList.addResult(result);
	}

	public List<Object> getResults() {
		ReturnObject resultList = (ReturnObject) internalArgs[0];
		return resultList.getResults();
	}

	public Object getResult() {
		ReturnObject resultList = (ReturnObject) internalArgs[0];
		return resultList.getResult();
	}

	public Object getException() {
		ReturnObject resultList = (ReturnObject) internalArgs[0];
		return resultList.getException();
	}

	/**
	 * The leading ReturnObject is stripped; both a null internalArgs and one holding only the
	 * ReturnObject give null, never an empty array.
	 */
	public Object[] getArguments() {
		if (internalArgs == null)
			return null;
		if (internalArgs.length > 1) {
			Object[] result = new Object[internalArgs.length - 1];
			for (int i = 0; i < internalArgs.length - 1; i++)
				result[i] = internalArgs[i + 1];
			return result;
		} else
			return null;
	}

	public void addResults(List<Object> resultObjs) {
		if (resultObjs == null)
			return;
		ReturnObject resultList = (ReturnObject) internalArgs[0];
		for (Object o : resultObjs)
			resultList.addResult(o);
	}

	/**
	 * Works like the stream version but takes the incoming map directly from another instance; a
	 * null argument does nothing.
	 */
	public void restore(CopyRestoreParams paramObj) {
		if (paramObj == null)
			return;
		try {
			Object[] newMapArray = paramObj.getMapArray();
			Restorer restorer = new Restorer(objectMapArray, newMapArray);
			DFObjectWalker walker = new DFObjectWalker();
			for (int i = 0; i < newMapArray.length; i++)
				walker.walkObject(newMapArray[i], restorer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object[] getMapArray() {
		return objectMapArray;
	}

}
