/*
 * Serves as an activity-result callback that reads the result's data and changes no other state.
 */
package com.rallato.app.ui.device.cook

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

object ResultCloser : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(it: ActivityResult) {
       it.data
    }
}
