// Stand-in for HMS ML Kit (com.huawei.hms.mlsdk): hands out the analyzers the app uses (image segmentation only).
package com.huawei.hms.mlsdk

import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer

class MLAnalyzerFactory private constructor() {
    fun getImageSegmentationAnalyzer(): MLImageSegmentationAnalyzer? = MLImageSegmentationAnalyzer()

    companion object {
        private val instance = MLAnalyzerFactory()

        @JvmStatic
        fun getInstance(): MLAnalyzerFactory = instance
    }
}
