package com.rallato.app.ui.device.cook

import androidx.compose.runtime.t1_2
import androidx.compose.ui.platform.l3_2

class OpenRightSheetAction(
    private val keyboard: l3_2?,
    private val onValueChange: Function1<Boolean, Unit>,
    private val rightSheetVisible: t1_2<Boolean>,
    private val chooseModeIndexDelegate: t1_2<Int>
) : Function0<Unit> {
    /**
     * The keyboard may be null and the other steps still run. The choice index is reset to 0
     * before the sheet becomes visible.
     */
    override fun invoke() {
        keyboard?.b()
        CookModeListActivity.setChooseModeIndex(chooseModeIndexDelegate, 0)
        onValueChange.invoke(false)
        rightSheetVisible.value = true
    }
}
