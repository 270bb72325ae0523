/*
 * Flips the isShowTopAction state, so successive calls show and hide the top action in turn.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

internal class ToggleTopActionAction(
    private val isShowTopAction: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        isShowTopAction.value = !isShowTopAction.value
    }
}
