/*
 * Removes a mode from the user's list and puts it back at the front of its section. When exactly
 * two user modes remain, a toast is shown and nothing changes.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.model.ModeItem
import com.rallato.app.ui.device.DeviceModeListActivity.ModeSection

internal class RemoveUserModeAction(
    private val context: Context,
    private val index: Int,
    private val item: ModeItem,
    private val usermodeList: MutableState<MutableList<ModeItem>>,
    private val sectionList: MutableState<MutableList<ModeSection>>
) : (Int) -> Unit {

    override fun invoke(it: Int) {
        if (usermodeList.value.size.toInt() == 2) {
            ToastHelper.showToast(context, "常用模式不得少于2个")
            return
        }

        usermodeList.value.removeAt(index)
        // A mode without a section index leaves the user list without being placed anywhere else.
        if (item.sectionIndex.isPresent) {
            sectionList.value[item.sectionIndex.get().toInt()].items.add(0, item)
        }
    }
}
