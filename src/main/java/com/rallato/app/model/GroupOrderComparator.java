package com.rallato.app.model;

import collection.MapEntry;
import comparison.ComparisonHelper;

import java.util.Comparator;
import java.util.List;

/* Orders entries by the position of their key in groupOrder. */
public final class GroupOrderComparator implements Comparator {
    final List groupOrder;

    public GroupOrderComparator(List list) {
        this.groupOrder = list;
    }

    @Override // java.util.Comparator
    public final int compare(Object o, Object o1) {
        // Both arguments must be MapEntry instances, or the casts throw ClassCastException.
        MapEntry mapEntry = (MapEntry) o;
        // A key that is not in groupOrder gets index -1 from indexOf.
        Integer index = this.groupOrder.indexOf(mapEntry.getKey());
        MapEntry mapEntry2 = (MapEntry) o1;
        return ComparisonHelper.compare(index, this.groupOrder.indexOf(mapEntry2.getKey()));
    }
}
