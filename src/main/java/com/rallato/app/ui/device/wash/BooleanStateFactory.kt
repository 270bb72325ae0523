/*
 * Each invocation creates a new Compose MutableState holding false, so no two callers share one
 * state object.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.mutableStateOf

internal object BooleanStateFactory : () -> androidx.compose.runtime.MutableState<Boolean> {
  override fun invoke(): androidx.compose.runtime.MutableState<Boolean> = mutableStateOf(false)
}
