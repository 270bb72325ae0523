/*
 * Returns a callback that writes each value it receives into the shared scroll flag.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

fun ScrollEnabledSetter(state: MutableState<Boolean>): (Boolean) -> Unit {
    return { enabled ->
        state.value = enabled
    }
}
