/*
 * Applies a switch position: stores it as the mode switch value and turns smart sort on only for
 * position 1, off for any other.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState

class SwitchChangeAction(private val modeSwitchValueDelegate: MutableState<Int>,private val isSmartSortDelegate: MutableState<Boolean>
):  Function1<Int , Unit> {
    override fun invoke(position: Int ){
            WashModeListActivity.setStateIntAlt(modeSwitchValueDelegate,position)
            WashModeListActivity.setStateBoolPowerDelegate(isSmartSortDelegate, position == 1 )
    }
}
