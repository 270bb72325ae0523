// Stand-in for HMS ML Kit (com.huawei.hms.mlsdk.common): an image handed to an analyzer.
package com.huawei.hms.mlsdk.common

import android.graphics.Bitmap

class MLFrame private constructor(val previewBitmap: Bitmap) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap): MLFrame = MLFrame(bitmap)
    }
}
