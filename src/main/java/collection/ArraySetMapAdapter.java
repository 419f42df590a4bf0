/*
 * Fills the index-based hooks of MapCollections from an ArraySet. Size, element reads, index
 * search, removal, clearing and insertion all go straight to the set, while the two hooks that
 * would need a map throw UnsupportedOperationException.
 */
package collection;

import androidx.collection.ArraySet;
import androidx.collection.MapCollections;

import java.util.Map;

public class ArraySetMapAdapter extends MapCollections<Object, Object> {
    public final ArraySet set;

    public ArraySetMapAdapter(ArraySet arraySet) {
        super();
        set = arraySet;
    }

    @Override
    public void a() {
        set.clear();
    }

    @Override
    public int d() {
        return set.mSize;
    }

    @Override
    public Object b(int i, int i2) {
        // Returns the element at index i and ignores i2, since a set keeps only one value per
        // slot.
        return set.mArray[i];
    }

    @Override
    public int e(Object obj) {
        return set.indexOf(obj);
    }


    @Override
    public Map<Object, Object> c() {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public int f(Object obj) {
        // Does the same search as e, so both lookups return ArraySet.indexOf's result for the
        // object.
        return set.indexOf(obj);
    }

    @Override
    public Object i(int i, Object obj) {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public void h(int i) {
        set.removeAt(i);
    }

    @Override
    public void g(Object obj, Object obj2) {
        // Only the first argument is added to the set; obj2 is ignored.
        set.add(obj);
    }
}
