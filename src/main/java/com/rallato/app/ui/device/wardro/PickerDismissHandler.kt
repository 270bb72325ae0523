/*
 * Closes the image picker on dismissal by writing false to isShowPicker, ignoring whatever images
 * are passed in.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import com.rallato.app.component.imgpicker.ImagePickItem

// 图片选择器关闭处理器
class PickerDismissHandler(
    private val isShowPicker: MutableState<Boolean>
) : (List<ImagePickItem>) -> Unit {
    
    override fun invoke(selectedImages: List<ImagePickItem>) {
        CloakroomActivity.writeFlagStateValue(isShowPicker, false)
    }
}
