/*
 * Handles a tap on a tile. In multi-select mode it flips the photo's check and adjusts
 * selectedCount to match; otherwise it opens SingleCloakClothDetailActivity with the photo as the
 * "item" extra.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothItem

class PhotoItemClick(
    private val photo: ClothItem,
    private val activity: CloakFilterResultActivity,
    private val context: Context,
    private val isMultiCheck: MutableState<Boolean>,
    private val selectedCount: MutableIntState
) : Function0<Unit> {
    override fun invoke() {
        if (isMultiCheck.value) {
            // The flag is flipped before the count is read, so checking a photo when the count is
            // 2 gives 3, and unchecking one gives 1.
            photo.isChecked = !photo.isChecked
            selectedCount.let {
                it.intValue = selectedCount.intValue + if (!photo.isChecked) -1 else 1
            }
        } else {
            val intent = Intent(context, SingleCloakClothDetailActivity::class.java)
            intent.putExtra("item", photo)
            LogHelper.loge("photoitem =========== $photo")
            activity.startActivity(intent)
        }
    }
}
