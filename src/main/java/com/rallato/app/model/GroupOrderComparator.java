package com.rallato.app.model;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/* Orders entries by the position of their key in groupOrder. */
public final class GroupOrderComparator implements Comparator {
    final List groupOrder;

    public GroupOrderComparator(List list) {
        this.groupOrder = list;
    }

    @Override // java.util.Comparator
    public final int compare(Object o, Object o1) {
        // Both arguments must be Map.Entry instances, or the casts throw ClassCastException.
        Map.Entry mapEntry = (Map.Entry) o;
        // A key that is not in groupOrder gets index -1 from indexOf.
        Integer index = this.groupOrder.indexOf(mapEntry.getKey());
        Map.Entry mapEntry2 = (Map.Entry) o1;
        return Integer.compare(index, this.groupOrder.indexOf(mapEntry2.getKey()));
    }
}
