/*
 * Top-level helpers that write a Boolean MutableState or read the current DeviceFuncItemClone, so
 * the hood dialogs touch state.value only through these functions.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceFuncItemClone

/**
 * Accessors of the hood screen's dialog flags and current function, shared by its dialog content classes.
 */
internal fun writeIsShowAppoint(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun writeIsShowComfirmStart(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun readCurrentFuncState(state: MutableState<DeviceFuncItemClone>): DeviceFuncItemClone = state.value
