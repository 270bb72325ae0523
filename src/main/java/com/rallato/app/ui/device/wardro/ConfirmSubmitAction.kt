/*
 * Confirms deletion of the shown cloth: it hides the notice and shows loading, then in the given
 * scope deletes the cloth by its id and closes the activity.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConfirmSubmitAction(
    private val coroutineScope: CoroutineScope,
    private val isShowNotice: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val activity: SingleCloakClothDetailActivity,
    private val currentCloth: MutableState<com.rallato.app.model.ClothItem>,
) : () -> Unit {
    override fun invoke() {
        SingleCloakClothDetailActivity.setFlagState(isShowNotice, false)
        SingleCloakClothDetailActivity.setBooleanValueFlag(isLoading, true)
        coroutineScope.launch {
            // The id is read inside the coroutine and sent as a one-element list.
            val idList = listOf(SingleCloakClothDetailActivity.getClothItemFlag(currentCloth).id)
            model.deleteClothes(idList)
            SingleCloakClothDetailActivity.setBooleanValueFlag(isLoading, false)
            // Finish runs only after deleteClothes returns and loading is cleared.
            activity.finish()
        }
    }
}
