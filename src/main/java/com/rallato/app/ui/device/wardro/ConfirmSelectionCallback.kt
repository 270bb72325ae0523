/*
 * Handles the confirm action of a wardrobe selection sheet by hiding the sheet in a coroutine and
 * then updating the activity's state with the chosen labels. It leaves multi-check mode, records
 * the chosen codes and the title, and gives the first chosen label to every selected photo in the
 * grouped map. Once the job ends, openBottomSheet is cleared only if the sheet is no longer
 * visible.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConfirmSelectionCallback(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val activity: UploadClothActivity,
    private val isMultiCheck: MutableState<Boolean>,
    private val currentWardro: MutableState<String>,
    private val groupedPhotos: MutableState<Any>,
    private val openBottomSheet: MutableState<Boolean>
) : Function2<String, List<WardrobeLabelClone>, Unit> {
    override fun invoke(name: String, value: List<WardrobeLabelClone>) {
        // An empty list falls back to WardrobeLabelClone.init(), so selected photos still receive
        // an item built from that default.
        val firstItem = if (value.isNotEmpty()) value[0] else WardrobeLabelClone.init()
        LogHelper.loge("onConfirm ======== $name      $firstItem")
        coroutineScope
            .launch {
                sheetState.hide()
                UploadClothActivity.writeSelectionFlag(isMultiCheck, false)
                UploadClothActivity.setSelectedClothes(activity, ArrayList(value.map { data -> data.code }))
                UploadClothActivity.writeWardroTitle(currentWardro, name)
                UploadClothActivity.readGroupedMap(groupedPhotos)
                    .values
                    .flatten()
                    .filter { it.isSelected() }
                    .forEach { item -> item.setWardrobeItem(WardrobeLabelClone.toWardroItem(firstItem)) }
                // This pass must follow the one above, because it clears the selection flags that
                // the first pass filters on.
                UploadClothActivity.readGroupedMap(groupedPhotos)
                    .values
                    .flatten()
                    .forEach { item -> item.setSelected(false) }
            }
            .invokeOnCompletion {
                // The completion handler also runs when the job is cancelled or fails, so this
                // check keeps the sheet open while it is still showing.
                if (!sheetState.isVisible) {
                    UploadClothActivity.setSelectionModeValue(openBottomSheet, false)
                }
            }

    }

}
