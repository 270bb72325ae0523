/*
 * Replaces the shared selection list's contents in place with the given items, then flips
 * openBottomSheet. Each call therefore alternates the sheet between open and closed while
 * reloading the same items.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.FilterItem

internal class ClearAndToggleSheetAction(private val childFilterList: List<FilterItem>, private val filterSelectItemList: MutableState<MutableList<FilterItem>>, private val openBottomSheet: MutableState<Boolean>) : () -> kotlin.Unit {
    override fun invoke() {
        CloakFilterResultActivity.readListProxy(filterSelectItemList).clear()
        CloakFilterResultActivity.readListProxy(filterSelectItemList).addAll(childFilterList)
        CloakFilterResultActivity.writeBooleanProxy(openBottomSheet, !CloakFilterResultActivity.readBooleanProxy(openBottomSheet))
    }
}
