/*
 * An activity result callback that calls b() on each result it receives and keeps no state.
 */
package com.rallato.app.ui.device

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.a_2

internal data object WashModeResultCallback : ActivityResultCallback<a_2> {
    override fun onActivityResult(result: a_2) {
        result.b()
    }
}
