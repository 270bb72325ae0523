/*
 * Fills a lazy row with the clear list. It reads the current list once, then adds one item per
 * entry with no keys and a single null content type. Each item is drawn by ClearListItemContent.
 */
package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

import com.rallato.app.model.DeviceModeClone

class ClearListRow(
    private val clearList: MutableState<List<DeviceModeClone>>,
    private val activity: CookModeAcitivty,
    private val context: Context
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRow: LazyListScope) {
        val list = CookModeAcitivty.readClearList(clearList)
        // Null keys make the row identify items by their position.
        lazyRow.items(
            list.size,
            null,
            ClearListContentTypeAdapter(ClearListNullContentType, list)
        ) { index ->
            ClearListItemContent(list, clearList, activity, context)(this, index)
        }
    }

}
