/*
 * Singleton activity result callback whose handler discards every result it receives.
 */
package com.rallato.app.ui.device

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

object ActivityResultIgnorer : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // 暂时 用户无需处理此结果
    }
}
