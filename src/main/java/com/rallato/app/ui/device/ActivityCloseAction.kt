/*
 * Zero-argument callback that finishes the Activity behind context with the slide_out_bottom exit
 * animation and no enter animation; the cast throws ClassCastException if context is not an
 * Activity.
 */
package com.rallato.app.ui.device

import android.app.Activity
import android.content.Context

import com.rallato.app.R

import kotlin.jvm.internal.Lambda

internal class ActivityCloseAction(private val context: Context) : Lambda<Unit>(0),
    Function0<Unit> {

    override fun invoke() {
        (context as Activity).finish()
        (context as Activity).overridePendingTransition(0, R.anim.slide_out_bottom)
    }
}
