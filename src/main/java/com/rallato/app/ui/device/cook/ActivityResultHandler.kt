/*
 * Provides one shared activity-result callback that accepts every ActivityResult and does nothing
 * with it.
 */
package com.rallato.app.ui.device.cook

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

object ActivityResultHandler : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // The result is not used.
    }
}
