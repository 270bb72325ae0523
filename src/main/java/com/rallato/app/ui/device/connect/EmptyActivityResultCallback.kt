/*
 * Provides one shared callback for activity results that ignores every result it receives.
 */
package com.rallato.app.ui.device.connect

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

object EmptyActivityResultCallback : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // 空的回调实现
    }
}
