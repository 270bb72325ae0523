/*
 * Pairs a header string with a mutable list of nullable items.
 */
package com.rallato.app.component

data class SectionData (val headerText: String,var items:  MutableList<Any?>) {
    override fun toString(): String = "SectionData(items=$items)"
}
