/*
 * Acts as a shared, stateless activity-result callback that reads the result code and keeps
 * nothing.
 */
package com.rallato.app.ui.device.ice

internal object ActivityResultHandler : androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult> {

    override fun onActivityResult(result: androidx.activity.result.ActivityResult) {
        result.resultCode
    }
}
