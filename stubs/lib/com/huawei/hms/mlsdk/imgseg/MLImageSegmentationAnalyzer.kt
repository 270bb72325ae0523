// Stand-in for HMS ML Kit image segmentation (com.huawei.hms.mlsdk.imgseg): no model is run. The foreground is what
// is not connected to the image border through pixels close in colour to the border (a flood fill from the edges);
// background pixels come back transparent.
package com.huawei.hms.mlsdk.imgseg

import android.graphics.Bitmap
import android.graphics.Color
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.huawei.hms.mlsdk.common.MLFrame
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs

/**
 * HMS's result also gives masks and a grayscale image; this one holds only the foreground.
 */
class MLImageSegmentation(val foreground: Bitmap)

class MLImageSegmentationAnalyzer internal constructor() {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * HMS returns a com.huawei.hmf.tasks.Task here, not a Play services Task.
     */
    fun asyncAnalyseFrame(frame: MLFrame): Task<MLImageSegmentation> =
        Tasks.call(executor) { MLImageSegmentation(cutOut(frame.previewBitmap)) }

    /** Ends the analyzer after the frames already handed in. */
    @Throws(IOException::class)
    fun stop() {
        executor.shutdown()
    }

    private fun cutOut(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        val background = BooleanArray(pixels.size)
        val stack = ArrayDeque<Int>()
        for (x in 0 until width) { stack.add(x); stack.add((height - 1) * width + x) }
        for (y in 0 until height) { stack.add(y * width); stack.add(y * width + width - 1) }
        while (stack.isNotEmpty()) {
            val i = stack.removeLast()
            if (background[i]) continue
            background[i] = true
            val x = i % width
            val y = i / width
            for (n in intArrayOf(if (x > 0) i - 1 else -1, if (x < width - 1) i + 1 else -1,
                    if (y > 0) i - width else -1, if (y < height - 1) i + width else -1)) {
                if (n >= 0 && !background[n] && close(pixels[i], pixels[n])) stack.add(n)
            }
        }
        for (i in pixels.indices) if (background[i]) pixels[i] = Color.TRANSPARENT
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private fun close(a: Int, b: Int): Boolean =
        abs(Color.red(a) - Color.red(b)) + abs(Color.green(a) - Color.green(b)) + abs(Color.blue(a) - Color.blue(b)) <= TOLERANCE

    private companion object {
        const val TOLERANCE = 24
    }
}
