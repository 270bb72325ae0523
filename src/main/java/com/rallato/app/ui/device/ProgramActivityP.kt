/*
 * Clears both confirmation flags so the paused prompt and the start-confirm prompt are dismissed
 * together when this no-argument callback runs.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

/**
 * 重置确认状态
 */
class ProgramActivityP(
    private val isConfirmPaused: MutableState<Boolean>,
    private val isShowComfirmStart: MutableState<Boolean>,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        isConfirmPaused.value = false
        isShowComfirmStart.value = false
    }
}
