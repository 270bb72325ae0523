/*
 * Segments a photo on the device with the HMS ML image segmentation analyzer and returns the
 * foreground, flattened onto white, through a callback. Only a device whose brand matches a fixed
 * value runs the analyzer; any other device gets onFailure at once, on the calling thread. On
 * success the foreground goes through makeBackgroundWhite before onSuccess. The completion
 * listener runs after either outcome and stops the analyzer.
 */
package com.rallato.app.helper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.huawei.hms.mlsdk.MLAnalyzerFactory
import com.huawei.hms.mlsdk.common.MLFrame
import java.io.IOException

class OEMAIHelper {

    companion object {
        fun getAIPhoto(bitmap: Bitmap, callback: SegmentationCallback) {
            if ("TEST_HUAWEI" == SystemUtil.getDeviceBrand()) {
                val analyzer = MLAnalyzerFactory.getInstance()
                    .getImageSegmentationAnalyzer()

                val frame = MLFrame.fromBitmap(bitmap)
                analyzer!!.asyncAnalyseFrame(frame)
                    .addOnSuccessListener { mImageSegmentationScene ->
                        val foregroundBitmap: Bitmap = mImageSegmentationScene.foreground
                        callback.onSuccess(makeBackgroundWhite(foregroundBitmap))
                        LogHelper.loge("result ============= $mImageSegmentationScene")
                    }
                    .addOnFailureListener { e ->
                        // Recognition failure.
                        callback.onFailure("图像处理失败")
                        LogHelper.loge("图像处理失败=====")
                    }
                    .addOnCompleteListener {
                        try {
                            // Stopping here releases the analyzer after success or failure; an
                            // IOException from stop is swallowed, so it never reaches the
                            // callback.
                            analyzer.stop()
                        } catch (e: IOException) {

                        }
                    }
            } else {
                callback.onFailure("不支持本地AI模型")
            }
        }

        //semi to white
        fun makeBackgroundWhite(originalBitmap: Bitmap): Bitmap {
            val width = originalBitmap.width
            val height = originalBitmap.height

// 创建一个白色背景的Bitmap
            val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

// 使用Canvas绘制原始Bitmap到白色背景上
            val canvas = Canvas(resultBitmap)
            val paint = Paint()
            paint.color = Color.WHITE // 设置背景色为白色
            // Filling with white first and drawing the bitmap over it turns transparent pixels
            // white and blends partly transparent ones toward white; the output keeps the source
            // size.
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
            canvas.drawBitmap(originalBitmap, 0f, 0f, null)
            return resultBitmap
        }

    }
}
