/*
 * Singleton result callback that hands each received activity result to that result's own b call.
 */
package com.rallato.app.ui.device

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

object ActivityResultHandler : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(it: ActivityResult) {
        it.b()
    }
}
