/*
 * Fills a lazy row with one DishModeItemContent per function in the list read from the shared
 * state, and passes each item's index so the chip draws its own entry.
 */
package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.FunctionClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

internal class DishModeRow(
    private val dishFunctionListDelegate: MutableState<List<FunctionClone>>,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        val ds = DishModeActivity.forwardReadSnapshotState(dishFunctionListDelegate)
        // With a null key, items are identified by position; ItemListAccessor fills the
        // contentType slot.
        lazyRow.items(
            ds.size,
            null,
            ItemListAccessor(ds),
        ) { index ->
            DishModeItemContent(ds, context, coroutineScope, model, currentDevice)(this, index)
        }
    }
}
