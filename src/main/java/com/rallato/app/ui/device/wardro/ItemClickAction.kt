package com.rallato.app.ui.device.wardro

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothItem

/**
 * Grid-item click callback. Opens the single-item detail screen, or toggles
 * the item's selection while in multi-check mode.
 *
 * @param photo The clicked cloth item.
 * @param isShowMenu Flag cleared when an item is clicked.
 * @param isScaling Pinch-zoom in flight flag that suppresses item clicks.
 * @param isMultiCheck Whether the grid is in multi-select mode.
 * @param selectedClothCount Running count of selected items, adjusted by this action.
 */
class ItemClickAction(
    private val photo: ClothItem,
    private val activity: CloakroomActivity,
    private val context: Context,
    private val isShowMenu: MutableState<Boolean>,
    private val isScaling: MutableState<Boolean>,
    private val isMultiCheck: MutableState<Boolean>,
    private val selectedClothCount: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // The menu is closed even when the click itself is ignored during scaling.
        CloakroomActivity.writeFlagStateFetch(isShowMenu, false)
        // Clicks that arrive while a pinch is in progress are dropped entirely.
        if (!CloakroomActivity.readFlagState(isScaling)) {
            LogHelper.loge("tempItem ====== $photo")
            if (CloakroomActivity.readFlagStateFetch(isMultiCheck)) {
                photo.isChecked = !photo.isChecked
                // The count is adjusted after the toggle: -1 when the item becomes unselected, +1
                // when it becomes selected.
                CloakroomActivity.writeIntStateLookup(selectedClothCount, CloakroomActivity.readIntStateLookup(selectedClothCount) + if (!photo.isChecked) {
                    -1
                } else {
                    1
                })
            } else {
                // The item travels as the "item" extra, so ClothItem must fit an Intent.putExtra
                // overload, meaning Parcelable or Serializable.
                activity.startActivity(
                    Intent(context, SingleCloakClothDetailActivity::class.java)
                        .putExtra("item", photo),
                )
            }
        }
    }
}
