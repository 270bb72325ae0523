/*
 * Read-only list view over an ImmutableEntrySet that builds a fresh SimpleImmutableEntry from the
 * set's backing array on each get; its size is the set's entry count.
 */
package app.events;

import java.util.AbstractMap;

public final class EntryList extends ImmutableListBase {
    public final ImmutableEntrySet entrySet;

    public EntryList(ImmutableEntrySet entrySet) {
        this.entrySet = entrySet;
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkIndex(index, ImmutableEntrySet.sizeOf(entrySet), "index");
        ImmutableEntrySet es = this.entrySet;
        // Keys and values are stored alternately in the backing array.
        Object k = ImmutableEntrySet.entriesOf(es)[index + index];
        // getClass throws NullPointerException for a null key or value, so no entry with a null
        // half is returned.
        k.getClass();
        Object v = ImmutableEntrySet.entriesOf(es)[index + index + 1];
        v.getClass();
        return new AbstractMap.SimpleImmutableEntry(k, v);
    }

    @Override
    public final int size() {
        return ImmutableEntrySet.sizeOf(entrySet);
    }
}
