/*
 * Fills a lazy row with the help list. It reads the list once, adds one item per entry with no
 * keys, and takes each content type from HelpListContentTypeAdapter wrapping
 * HelpListNullContentType. Each item is drawn by HelpListItemContent.
 */
package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

import com.rallato.app.model.DeviceModeClone

class HelpListRow(
    private val helpList: MutableState<List<DeviceModeClone>>,
    private val activity: CookModeAcitivty,
    private val context: Context
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRow: LazyListScope) {
        val list = CookModeAcitivty.readHelpList(helpList)
        // Without keys, items are identified by their index in the row.
        lazyRow.items(
            list.size,
            null,
            HelpListContentTypeAdapter(HelpListNullContentType, list)
        ) { index ->
            HelpListItemContent(list, helpList, activity, context)(this, index)
        }
    }

}
