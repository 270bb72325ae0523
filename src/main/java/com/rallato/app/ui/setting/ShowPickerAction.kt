/*
 * Shows the gender picker by setting its visibility state to true, then reports an analytics event
 * for opening it.
 */
package com.rallato.app.ui.setting

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.MobAgent

// 显示性别选择器并上报埋点
class ShowPickerAction(
    private val isPickerVisibleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isPickerVisibleState.value = true
        MobAgent.onEvent("RALLATO_APP_MINE_WDZL_XB")
    }
}
