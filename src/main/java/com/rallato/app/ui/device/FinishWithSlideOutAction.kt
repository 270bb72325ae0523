/*
 * Finishes the activity behind the context with a bottom slide-out exit and no enter animation; a
 * context that is not an Activity makes the cast throw.
 */
package com.rallato.app.ui.device

import android.app.Activity
import android.content.Context
import com.rallato.app.R

internal class FinishWithSlideOutAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        (context as Activity).finish()
        (context as Activity).overridePendingTransition(0, R.anim.slide_out_bottom)
    }
}
