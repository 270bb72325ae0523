/*
 * A no-argument callback that hides the save notice by passing the given state and false to
 * UploadClothActivity.setNoticeFlag.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

internal class DismissSaveNoticeAction2(
    private val isShowSaveNotice: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        UploadClothActivity.setNoticeFlag(isShowSaveNotice, false)
    }

}
