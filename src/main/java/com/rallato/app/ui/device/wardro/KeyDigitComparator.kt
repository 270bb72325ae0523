package com.rallato.app.ui.device.wardro

// Orders entries by the digit their key starts with; keys without a leading digit count as 0.
class KeyDigitComparator : Comparator<Map.Entry<String, *>> {
    override fun compare(o1: Map.Entry<String, *>, o2: Map.Entry<String, *>): Int {
        // Only the first character counts, so "12" and "1x" both rank as 1, and "x" or "" rank as
        // 0.
        val a = o1.key.firstOrNull()?.toString()?.toIntOrNull() ?: 0
        val b = o2.key.firstOrNull()?.toString()?.toIntOrNull() ?: 0
        return compareValues(a, b)
    }
}
