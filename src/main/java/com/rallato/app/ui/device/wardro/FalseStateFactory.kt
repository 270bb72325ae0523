/*
 * A singleton zero-argument factory whose every invoke returns a new MutableState starting at
 * false, so separate calls get separate holders.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * 创建初始值为 false 的状态
 */
object FalseStateFactory : Lambda<MutableState<Boolean>>(0), Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
