/*
 * Handles a click on one cloth item, and the menu is always hidden first. When readSaveFlag
 * reports multi-check as on, it flips the item's check mark and keeps selectedCount in step.
 * Otherwise, if cate differs from the string literal it is compared with, it refills the shared
 * AppHelper.uploadLocalClothList and opens MultiCloakClothDetailActivity with the clicked item as
 * the "item" extra. A click in that matching category outside multi-check only hides the menu.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothItem

class CategoryItemClickAction(
    private val photo: ClothItem,
    private val cate: String,
    private val activity: UploadClothActivity,
    private val context: Context,
    private val isShowMenu: MutableState<Boolean>,
    private val isMultiCheck: MutableState<Boolean>,
    private val selectedCount: MutableIntState,
    private val groupedPhotos: MutableState<MutableMap<String, List<ClothItem>>>
) : () -> Unit {
    override fun invoke() {
        UploadClothActivity.writeLoadingState(
            loadingEnabled = isShowMenu,
            nextValue = false
        )

        if (UploadClothActivity.readSaveFlag(isMultiCheck = isMultiCheck)) {
            photo.isChecked = !photo.isChecked
            // Example: an unchecked item with selectedCount 3 becomes checked and the count goes
            // to 4, and a second click brings it back to 3.
            val delta = if (photo.isChecked) 1 else -1
            UploadClothActivity.writeIntState(
                state = selectedCount,
                nextValue = UploadClothActivity.readIntState(state = selectedCount) + delta
            )
        } else if (cate != "\u8bc6\u522b\u4e2d") {
            // Copies of every item outside the "recognizing" category are handed to the detail page
            AppHelper.uploadLocalClothList.clear()
            // Built right after the clear, so the shared list holds only this click's copies
            // rather than adding to items left over from earlier clicks.
            val contextList = UploadClothActivity
                .readGroupedMap(groupedMapState = groupedPhotos)
                .filterKeys { key -> key != "\u8bc6\u522b\u4e2d" }
                .values
                .flatMap { value ->
                    value.map { item -> item.copy() }
                }
            AppHelper.uploadLocalClothList.addAll(contextList)
            LogHelper.loge("tranthItem ============== $photo")
            activity.startActivity(
                Intent(
                    context,
                    MultiCloakClothDetailActivity::class.java
                ).putExtra("item", photo)
            )
        }
    }
}
