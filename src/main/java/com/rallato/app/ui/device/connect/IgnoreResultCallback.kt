/*
 * Result callback that takes any activity result and discards it.
 */
package com.rallato.app.ui.device.connect

import androidx.activity.result.ActivityResult

object IgnoreResultCallback : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) = Unit
}
