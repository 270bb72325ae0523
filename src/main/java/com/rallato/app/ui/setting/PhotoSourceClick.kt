/*
 * Opens the camera or the gallery through the activity, chosen by index, then hides the photo
 * panel.
 */
package com.rallato.app.ui.setting

import android.content.Context
import androidx.compose.runtime.MutableState

class PhotoSourceClick(
    private val index: Int,
    private val activity: UserInfoActivity,
    private val context: Context,
    private val showPicture: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Index 0 picks the camera; any other value, such as 1 or -1, picks the gallery.
        when (index) {
            0 -> activity.openCamera(context)
            else -> activity.openGallery(context)
        }
        showPicture.value = false
    }
}
