/*
 * A no-argument callback that hides the notice by writing false into the given state through
 * UploadClothActivity.writeBooleanState.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

internal class DismissNoticeAction(
    private val isShowNotice: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        UploadClothActivity.writeBooleanState(isShowNotice, false)
    }

}
