/*
 * Builds and looks up an immutable map whose keys and values alternate in one array, found through
 * a separate open-addressing index of key positions. fromEntries sizes that index to a power of
 * two, picks byte, short or int slots by its size, and merges repeated keys in place so the last
 * value wins. A repeated key then either throws or, when a MapBuilderState is passed, is recorded
 * on it while the entries are trimmed to the distinct pairs. get walks the same linear probe, and
 * the views read the shared entries array.
 */
package app.events;

import java.util.Arrays;
import java.util.Objects;

public final class HashedImmutableMap extends ImmutableMapBase {
   public static final ImmutableMapBase EMPTY = new HashedImmutableMap((Object)null, new Object[0], 0);
   /**
    * Null for the empty and single-entry maps from fromEntries. Otherwise it is a byte[], short[]
    * or int[] whose slots hold a key's even index in entries, with all bits set meaning empty.
    */
   public final transient Object table;
   /**
    * Key then value for each pair. When nothing was merged, this is the caller's array as given,
    * which can be longer than count pairs.
    */
   public final transient Object[] entries;
   public final transient int count;

   public HashedImmutableMap(Object table, Object[] entries, int count) {
      this.table = table;
      this.entries = entries;
      this.count = count;
   }

   /**
    * Reads the first size pairs of keysAndValues and rewrites that array in place; a null key or
    * value throws NullPointerException through getClass.
    */
   public static HashedImmutableMap fromEntries(int size, Object[] keysAndValues, MapBuilderState builderState) {
      Object[] resultEntries = keysAndValues;
      if (size == 0) {
         return (HashedImmutableMap)EMPTY;
      }

      // Holds the last duplicate entry while a table is filled, then the finished table
      // (or an array of table, distinct count and duplicate entry).
      Object hashTable = null;
      // One pair gets no table; get compares it with entries[0] directly.
      if (size == 1) {
         Object key = keysAndValues[0];
         key.getClass();
         Object value = keysAndValues[1];
         value.getClass();
         EntryChecks.checkEntry(key, value);
         return new HashedImmutableMap((Object)null, keysAndValues, 1);
      }

      // The pair count is checked against the number of pairs the array can hold, length >> 1.
      IndexChecks.checkPositionIndex(size, keysAndValues.length >> 1, "index");
      int minimumSize = Math.max(size, 2);
      int tableSize;
      // Start from the highest power of two not above count − 1 and double until 70% of the slots
      // cover the count. For example, 5 pairs give 4, then 8, since 5.6 ≥ 5; 90 pairs give 128,
      // then 256, since 89.6 < 90. The spare slots keep the probe loops here and in get finite.
      if (minimumSize < 751619276) {
         tableSize = Integer.highestOneBit(minimumSize - 1);

         do {
            tableSize += tableSize;
         } while((double)tableSize * 0.7 < (double)minimumSize);
      } else {
         // Large counts use the 2^30 cap directly. Counts of 2^30 or more could leave no empty
         // slot, so they are rejected.
         tableSize = 1073741824;
         if (minimumSize >= 1073741824) {
            throw new IllegalArgumentException("collection too large");
         }
      }

      if (size == 1) {
         Object key = keysAndValues[0];
         key.getClass();
         Object value = keysAndValues[1];
         value.getClass();
         EntryChecks.checkEntry(key, value);
      } else {
         int mask = tableSize - 1;
         // Up to 128 slots hold at most 89 pairs, so key indices reach 176 at most and fit an
         // unsigned byte, leaving 255 as the empty marker.
         if (tableSize <= 128) {
            byte[] byteTable = new byte[tableSize];
            Arrays.fill(byteTable, (byte)-1);
            int inputIndex = 0;
            int outputIndex = 0;

            while(inputIndex < size) {
               // outputIndex counts the keys kept and trails inputIndex by the duplicates merged
               // so far. Doubling gives a key's position, and ^ 1 on that even index gives its
               // value.
               int outputKeyIndex = outputIndex + outputIndex;
               int inputKeyIndex = inputIndex + inputIndex;
               Object key = keysAndValues[inputKeyIndex];
               key.getClass();
               Object value = keysAndValues[inputKeyIndex ^ 1];
               value.getClass();
               EntryChecks.checkEntry(key, value);
               int slot = HashSpreader.spread(key.hashCode());

               while(true) {
                  slot &= mask;
                  // Masking with 255 reads the byte unsigned, so the filled -1 shows as 255.
                  int previousKeyIndex = byteTable[slot] & 255;
                  if (previousKeyIndex == 255) {
                     byteTable[slot] = (byte)outputKeyIndex;
                     // After a merge, later pairs shift down to close the gap: with
                     // (a,1),(a,2),(b,3), b and 3 move to positions 2 and 3.
                     if (outputIndex < inputIndex) {
                        keysAndValues[outputKeyIndex] = key;
                        keysAndValues[outputKeyIndex ^ 1] = value;
                     }
                     ++outputIndex;
                     break;
                  }

                  // An equal key puts the new value into the earlier slot, so the last duplicate
                  // wins. The collision of key, new value and old value is held in hashTable,
                  // which keeps only the latest one.
                  if (key.equals(keysAndValues[previousKeyIndex])) {
                     int previousValueIndex = previousKeyIndex ^ 1;
                     KeyCollisionEntry duplicate = new KeyCollisionEntry(key, value, Objects.requireNonNull(keysAndValues[previousValueIndex]));
                     keysAndValues[previousValueIndex] = value;
                     hashTable = duplicate;
                     break;
                  }

                  ++slot;
               }

               ++inputIndex;
            }

            // If any key was merged, the table is passed on with the distinct count and that
            // collision in a three-element array.
            if (outputIndex == size) {
               hashTable = byteTable;
            } else {
               hashTable = new Object[]{byteTable, outputIndex, hashTable};
            }
         } else if (tableSize <= 32768) {
            short[] shortTable = new short[tableSize];
            Arrays.fill(shortTable, (short)-1);
            int inputIndex = 0;
            int outputIndex = 0;

            while(inputIndex < size) {
               int outputKeyIndex = outputIndex + outputIndex;
               int inputKeyIndex = inputIndex + inputIndex;
               Object key = keysAndValues[inputKeyIndex];
               key.getClass();
               Object value = keysAndValues[inputKeyIndex ^ 1];
               value.getClass();
               EntryChecks.checkEntry(key, value);
               int slot = HashSpreader.spread(key.hashCode());

               while(true) {
                  slot &= mask;
                  char previousKeyIndex = (char)shortTable[slot];
                  if (previousKeyIndex == '\uffff') {
                     shortTable[slot] = (short)outputKeyIndex;
                     if (outputIndex < inputIndex) {
                        keysAndValues[outputKeyIndex] = key;
                        keysAndValues[outputKeyIndex ^ 1] = value;
                     }
                     ++outputIndex;
                     break;
                  }

                  if (key.equals(keysAndValues[previousKeyIndex])) {
                     int previousValueIndex = previousKeyIndex ^ 1;
                     KeyCollisionEntry duplicate = new KeyCollisionEntry(key, value, Objects.requireNonNull(keysAndValues[previousValueIndex]));
                     keysAndValues[previousValueIndex] = value;
                     hashTable = duplicate;
                     break;
                  }

                  ++slot;
               }

               ++inputIndex;
            }

            if (outputIndex == size) {
               hashTable = shortTable;
            } else {
               hashTable = new Object[]{shortTable, outputIndex, hashTable};
            }
         } else {
            // Larger tables store int indices, with -1 as empty.
            int[] intTable = new int[tableSize];
            Arrays.fill(intTable, -1);
            int inputIndex = 0;
            int outputIndex = 0;

            while(inputIndex < size) {
               int outputKeyIndex = outputIndex + outputIndex;
               int inputKeyIndex = inputIndex + inputIndex;
               Object key = keysAndValues[inputKeyIndex];
               key.getClass();
               Object value = keysAndValues[inputKeyIndex ^ 1];
               value.getClass();
               EntryChecks.checkEntry(key, value);
               int slot = HashSpreader.spread(key.hashCode());

               while(true) {
                  slot &= mask;
                  int previousKeyIndex = intTable[slot];
                  if (previousKeyIndex == -1) {
                     intTable[slot] = outputKeyIndex;
                     if (outputIndex < inputIndex) {
                        keysAndValues[outputKeyIndex] = key;
                        keysAndValues[outputKeyIndex ^ 1] = value;
                     }
                     ++outputIndex;
                     break;
                  }

                  if (key.equals(keysAndValues[previousKeyIndex])) {
                     int previousValueIndex = previousKeyIndex ^ 1;
                     KeyCollisionEntry duplicate = new KeyCollisionEntry(key, value, Objects.requireNonNull(keysAndValues[previousValueIndex]));
                     keysAndValues[previousValueIndex] = value;
                     hashTable = duplicate;
                     break;
                  }

                  ++slot;
               }

               ++inputIndex;
            }

            if (outputIndex == size) {
               hashTable = intTable;
            } else {
               hashTable = new Object[]{intTable, outputIndex, hashTable};
            }
         }
      }

      // Without builderState, the collision's exception is thrown. With it, the collision is
      // stored there and the entries are copied down to the distinct pairs: (a,1),(b,2),(a,3) ends
      // as [a,3,b,2] with count 2.
      if (hashTable instanceof Object[]) {
         Object[] tableWithDuplicate = (Object[])hashTable;
         KeyCollisionEntry duplicate = (KeyCollisionEntry)tableWithDuplicate[2];
         if (builderState == null) {
            throw duplicate.duplicateKeyException();
         }

         builderState.collision = duplicate;
         hashTable = tableWithDuplicate[0];
         size = (Integer)tableWithDuplicate[1];
         resultEntries = Arrays.copyOf(keysAndValues, size + size);
      }

      return new HashedImmutableMap(hashTable, resultEntries, size);
   }

   @Override
   public final ImmutableSetView keySet() {
      // Keys sit at even indices of entries, hence offset 0 here and offset 1 for the values in
      // createValues.
      return new ArrayListView(this.entries, 0, this.count);
   }

   @Override
   public final ImmutableCollectionView createEntrySet() {
      return new ImmutableEntrySet(this, this.entries, 0, this.count);
   }

   @Override
   public final ImmutableCollectionView createValues() {
      ArrayListView keys = new ArrayListView(this.entries, 1, this.count);
      return new ValuesView(this, keys);
   }

   @Override
   public final Object get(Object key) {
      Object hashTable = this.table;
      Object[] keysAndValues = this.entries;
      int size = this.count;
      // A null key returns null before hashCode could be called on it.
      if (key == null) {
         return null;
      }

      if (size == 1) {
         Object onlyKey = keysAndValues[0];
         onlyKey.getClass();
         if (onlyKey.equals(key)) {
            Object onlyValue = keysAndValues[1];
            onlyValue.getClass();
            return onlyValue;
         }

         return null;
      }

      if (hashTable == null) {
         return null;
      }

      if (hashTable instanceof byte[]) {
         byte[] byteTable = (byte[])hashTable;
         int mask = byteTable.length - 1;

         // Same probe as fromEntries: it stops at an empty slot or at an equal key, whose value
         // sits at index ^ 1.
         for(int slot = HashSpreader.spread(key.hashCode()); ; ++slot) {
            slot &= mask;
            int index = byteTable[slot] & 255;
            if (index == 255) {
               return null;
            }

            if (key.equals(keysAndValues[index])) {
               return keysAndValues[index ^ 1];
            }
         }
      }

      if (hashTable instanceof short[]) {
         short[] shortTable = (short[])hashTable;
         int mask = shortTable.length - 1;

         for(int slot = HashSpreader.spread(key.hashCode()); ; ++slot) {
            slot &= mask;
            char index = (char)shortTable[slot];
            if (index == '\uffff') {
               return null;
            }

            if (key.equals(keysAndValues[index])) {
               return keysAndValues[index ^ 1];
            }
         }
      }

      int[] intTable = (int[])hashTable;
      int mask = intTable.length - 1;

      for(int slot = HashSpreader.spread(key.hashCode()); ; ++slot) {
         slot &= mask;
         int index = intTable[slot];
         if (index == -1) {
            return null;
         }

         if (key.equals(keysAndValues[index])) {
            return keysAndValues[index ^ 1];
         }
      }
   }

   @Override
   public final int size() {
      return this.count;
   }
}
