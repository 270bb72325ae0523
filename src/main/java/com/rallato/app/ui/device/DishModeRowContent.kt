/*
 * Fills a lazy row with one chip per dish function. The list is read once for each call and shared
 * with a single DishModeItemContent, and each slot passes only its index.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import com.rallato.app.model.Device2
import com.rallato.app.model.DishFunction
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class DishModeRowContent(
	private val dishFunctionListDelegate: MutableState<List<DishFunction>>,
	private val context: Context,
	private val coroutineScope: CoroutineScope,
	private val model: DeviceViewModel,
	private val currentDevice: Device2
) : (LazyListScope) -> Unit {
	override fun invoke(lazyRow: LazyListScope) {
		val dishFunctionList = DishModeActivity.dishFunctionList(dishFunctionListDelegate)
		val itemContent = DishModeItemContent(
			items = dishFunctionList,
			context = context,
			coroutineScope = coroutineScope,
			model = model,
			currentDevice = currentDevice
		)
		// The item argument is ignored because the same list feeds both calls, so every index
		// lines up.
		lazyRow.itemsIndexed(dishFunctionList) { index, _ ->
			itemContent(this, index)
		}
	}
}
