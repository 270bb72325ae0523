/*
 * Passes each received activity result on to that result's own b method, and nothing else.
 */
package com.rallato.app.ui.device

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

object ActivityResultHandler : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        result.b()
    }
}
