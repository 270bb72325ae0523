/*
 * Logs the outcome of an activity result under the "Bluetooth" tag, telling RESULT_OK apart from
 * every other result code.
 */
package com.rallato.app.ui.device

import android.app.Activity
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

object PermissionResultLogger : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Any code other than RESULT_OK, canceled or custom, takes the second branch.
        if (result.resultCode == Activity.RESULT_OK) Log.i("Bluetooth", ":request permission result ok")
        else {
            Log.i("Bluetooth", ":request permission result canceled / denied")
        }
    }
}
