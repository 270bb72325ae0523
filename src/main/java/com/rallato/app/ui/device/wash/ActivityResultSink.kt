/*
 * Receives an activity result and only reads its result code, discarding it, so no state changes.
 */
package com.rallato.app.ui.device.wash

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

internal object ActivityResultSink : ActivityResultCallback<ActivityResult> {
  override fun onActivityResult(it: ActivityResult) {
    it.resultCode
  }
}
