/*
 * Handles a returned activity result by calling b() on it and nothing else.
 */
package com.rallato.app.ui.device

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

object DishModeResultCallback: ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(it: ActivityResult) {
        it.b()
    }

}
