/*
 * Sums the hash codes of a set's elements, counting null as zero, which matches the hash rule
 * java.util.Set defines.
 */
package app.events;

import java.util.Iterator;
import java.util.Set;

public abstract class SetHashing {
   public static int hashOf(Set set) {
      int hash = 0;

      Object element;
      int elementHash;
      // Overflow wraps, and iteration order does not change the sum.
      for(Iterator iterator = set.iterator(); iterator.hasNext(); hash += elementHash) {
         element = iterator.next();
         if (element != null) {
            elementHash = element.hashCode();
         } else {
            elementHash = 0;
         }
      }

      return hash;
   }
}
