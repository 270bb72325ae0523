/*
 * Saves the current cloth through the view model as a one-item list, then clears the loading flag
 * once that save call returns.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import com.rallato.app.model.ClothItem
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun ClothLoadCoroutine(
    model: DeviceViewModel,
    currentCloth: MutableState<ClothItem>,
    isLoading: MutableState<Boolean>,
) {
    model.saveClothes(listOf(ClothItem.toWardrobeClothParam(currentCloth.value)))
    isLoading.value = false
}
