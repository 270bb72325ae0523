/*
 * Launches a coroutine that calls j on the sheet state and then clears the current route. When
 * that coroutine completes, it sets the bottom sheet flag to false if k returns false.
 */
package com.rallato.app.ui.device.wardro

import kotlinx.coroutines.launch

class DismissSheetAction(
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val sheetState: androidx.compose.material3.SheetState,
    private val currentRoute: androidx.compose.runtime.MutableState<String>,
    private val openBottomSheet: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke()  {
        coroutineScope.launch { sheetState.j()
            currentRoute.value = ""
        }.invokeOnCompletion { if (!sheetState.k()) openBottomSheet.value = false } }

}
