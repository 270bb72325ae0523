package com.rallato.app.ui.device

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

object ResultCallback : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(it: ActivityResult) {
        // Passes each received ActivityResult to its b call, without checking the result code
        // first.
        it.b()
    }
}
