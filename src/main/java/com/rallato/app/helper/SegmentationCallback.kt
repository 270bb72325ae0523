/*
 * Reports a segmentation result as a bitmap or an error text.
 */
package com.rallato.app.helper

import android.graphics.Bitmap

interface SegmentationCallback {
    fun onSuccess(resultBitmap: Bitmap)
    fun onFailure(error: String)
}
