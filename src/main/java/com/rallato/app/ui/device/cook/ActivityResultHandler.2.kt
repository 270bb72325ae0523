/*
 * Passes each activity result it receives straight to that result's b() call.
 */
package com.rallato.app.ui.device.cook

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

object ActivityResultHandler : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(it: ActivityResult) {
        it.b()
    }
}
