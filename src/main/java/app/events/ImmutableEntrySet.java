/*
 * Set view of a map's entries, backed by the entries array that EntryList reads in pairs and
 * holding size entries. Membership is tested against the owning map, while iteration and array
 * copying go through the list view that createAsList supplies as an EntryList.
 */
package app.events;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableEntrySet extends ImmutableCollectionView {
    public final transient Object[] entries;
    public final transient ImmutableMapBase map;
    public final transient int size;

    public ImmutableEntrySet(ImmutableMapBase map, Object[] entries, int offset, int size) {
        this.map = map;
        this.entries = entries;
        this.size = size;
    }

    public static int sizeOf(ImmutableEntrySet entrySet) {
        return entrySet.size;
    }

    public static Object[] entriesOf(ImmutableEntrySet entrySet) {
        return entrySet.entries;
    }

    @Override
    public final int copyIntoArray(Object[] dst, int offset) {
        return asList().copyIntoArray(dst, offset);
    }

    @Override
    public final boolean contains(Object o) {
        if (o instanceof Map.Entry) {
            Map.Entry e = (Map.Entry) o;
            Object k = e.getKey();
            Object v = e.getValue();
            // True only when the value is non-null and equals map.get(key): for a map holding a to
            // 1, entry (a, 1) matches, (a, 2) and (a, null) do not, and non-entry objects are
            // false.
            return v != null && v.equals(map.get(k));
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final ImmutableListBase createAsList() {
        return new EntryList(this);
    }

    @Override
    public final int size() {
        return size;
    }
}
