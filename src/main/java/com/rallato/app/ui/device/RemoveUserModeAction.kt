/*
 * Moves a mode out of the user's list and puts it at the front of the available list. When the
 * user list holds exactly three entries, it only shows a toast and changes neither list.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.model.ModeItem

class RemoveUserModeAction(
    private val context: Context,
    private val index: Int,
    private val item: ModeItem,
    private val usermodeList: MutableState<MutableList<ModeItem>>,
    private val modelistData: MutableState<MutableList<ModeItem>>
) : Function1<Int, Unit> {
    override fun invoke(at: Int) {
        if (CookModeListActivity.getUsermodeList(usermodeList).size == 3) {
            ToastHelper.showToast(context, "常用模式不得少于3个")
        } else {
            // Removal uses the captured index, while the captured item is what gets put back at
            // the front of the available list.
            CookModeListActivity.getUsermodeList(usermodeList).removeAt(index)
            CookModeListActivity.getModelistData(modelistData).add(0, item)
        }
    }
}
