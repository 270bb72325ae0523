/*
 * Keeps an activity's content view sized to the visible part of its window, so the soft keyboard
 * does not cover it. assistActivity creates an instance that registers a global-layout listener,
 * and on each layout pass the listener reads the visible frame and resizes the content child only
 * when the height changed.
 */
package com.rallato.app.helper

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * A window laid out under the status bar is not shrunk for the soft keyboard even with
 * adjustResize, so this gives the content view the height of the window's visible part on each
 * layout pass. Call after setContentView.
 */
class AndroidBug5497Workaround private constructor(activity: Activity, private val isFullScreen: Boolean) {
    private val child: View = (activity.findViewById<View>(android.R.id.content) as FrameLayout).getChildAt(0)
    /**
     * Starts at 0, so the first layout pass always sets a height.
     */
    private var usableHeightPrevious = 0

    init {
        child.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val visible = Rect()
        child.getWindowVisibleDisplayFrame(visible)
        // Full-screen content starts at the top of the screen; otherwise it starts below the
        // status bar, whose height is visible.top.
        val usableHeightNow = if (isFullScreen) visible.bottom else visible.bottom - visible.top
        // Without this check, each pass would request another layout even when nothing changed.
        if (usableHeightNow != usableHeightPrevious) {
            child.layoutParams.height = usableHeightNow
            child.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    companion object {
        fun assistActivity(activity: Activity, isFullScreen: Boolean) {
            // The instance is not stored; the registered listener keeps it reachable.
            AndroidBug5497Workaround(activity, isFullScreen)
        }
    }
}
