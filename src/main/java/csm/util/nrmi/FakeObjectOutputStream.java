/*
 * Records, in first-seen order, every non-null object that serialization passes to replaceObject,
 * and leaves the stream itself unchanged. The constructor pre-seeds the set with the given
 * arguments. Each null is replaced by its own Null placeholder so that its position survives.
 */
package csm.util.nrmi;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.LinkedHashSet;

public class FakeObjectOutputStream extends ObjectOutputStream {
  private LinkedHashSet<Object> objs;

  public Object[] getObjectArray() {
    Object[] objs = this.objs.toArray();
    for(int i = 0; i < objs.length; i++)
      if(objs[i].getClass() == Null.class)
        objs[i] = null;
    return objs;
  }
  
  public FakeObjectOutputStream(OutputStream out, Object[] orignalArgs) throws IOException {
    super(out);
    // Without this call, replaceObject would never be invoked.
    this.enableReplaceObject(true);
    objs = new LinkedHashSet<Object>();
    for(Object o : orignalArgs)
    	objs.add(new Null(o).getObject());
  }

  @Override
  protected Object replaceObject(Object obj) throws IOException {
    if (obj != null)
      objs.add(obj);
    return obj;
  }

}
