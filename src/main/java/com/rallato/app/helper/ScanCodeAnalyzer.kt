/*
 * Looks for codes in CameraX frames. Each frame is first tried with ZXing on its luminance plane,
 * and only when ZXing finds nothing is it passed to ML Kit. Results go to the callback tagged
 * QRCODE or BARCODE. Each frame is closed exactly once: right away on the synchronous paths, or by
 * ML Kit's completion listener when the fallback runs.
 */
package com.rallato.app.helper

import android.annotation.SuppressLint
import android.graphics.ImageFormat
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.rallato.app.model.CodeType
import java.util.EnumMap

class ScanCodeAnalyzer(
    private val onQrCodeScanned: (String, CodeType) -> Unit
) : ImageAnalysis.Analyzer {
    private val reader = MultiFormatReader()
    /**
     * Builds the ML Kit scanner used only by the fallback in analyze.
     */
    private val options = BarcodeScannerOptions.Builder()
        .setBarcodeFormats(1).build()
    private val scanner = BarcodeScanning.getClient(options)

    /**
     * These hints are set on the ZXing reader once, at construction.
     */
    init {
        val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
        hints[DecodeHintType.POSSIBLE_FORMATS] = listOf(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128)
        reader.setHints(hints)
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        // Only YUV frames are accepted, because plane 0 of these formats is the luminance plane
        // read below. Other frames are closed and skipped.
        if (imageProxy.format != ImageFormat.YUV_420_888 && imageProxy.format != ImageFormat.YUV_422_888 && imageProxy.format != ImageFormat.YUV_444_888)
        {
            LogHelper.loge("Unsupported image format: ${imageProxy.format}")
            imageProxy.close()
            return
        }
        val buffer = imageProxy.planes[0].buffer
        // Sizing the array by capacity copies the whole plane, including any padding at the end of
        // each row.
        val bytes = ByteArray(buffer.capacity())
        buffer.get(bytes)

        // Rows are rowStride bytes wide and are cropped to the visible width. For a 640x480 frame
        // with rowStride 672, each row is read as 672 bytes and only the first 640 are scanned.
        val source = PlanarYUVLuminanceSource(
            bytes,
            imageProxy.planes[0].rowStride, imageProxy.height,
            0, 0,
            imageProxy.width, imageProxy.height,
            false
        )
        val binaryBitMap = BinaryBitmap(HybridBinarizer(source))
        // Tracks who closes the frame. It stays true unless the asynchronous ML Kit path takes
        // over.
        var closeNow = true

        try {
            val result = reader.decode(binaryBitMap)
            LogHelper.loge("scan result ======= "+result.text+"  "+ result.barcodeFormat.name)
            // Formats not listed here are decoded but produce no callback.
            when(result.barcodeFormat){
                BarcodeFormat.QR_CODE -> {
                    onQrCodeScanned(result.text, CodeType.QRCODE)
                }
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.EAN_13, BarcodeFormat.UPC_A -> {
                    onQrCodeScanned(result.text, CodeType.BARCODE)
                }
                else -> {
                    // 其他格式不处理
                }
            }
        } catch (e: NotFoundException) {
            // ZXing found nothing, so the frame goes to ML Kit instead. When imageProxy.image is
            // null, closeNow stays true and the finally block closes the frame.
            imageProxy.image?.let { image ->
                val mediaImage = InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)
                scanner.process(mediaImage)
                    .addOnSuccessListener { barcodes ->
                        // 处理扫描结果
                        barcodes?.takeIf { it.isNotEmpty() }?.let {
                            // All raw values in the frame are joined with commas and always
                            // reported as BARCODE, even when one of them is a QR code.
                            val text = it.mapNotNull { barcode -> barcode.rawValue }.joinToString(",")
                            onQrCodeScanned(text, CodeType.BARCODE)
                        }
                    }
                    .addOnCompleteListener {
                        // 关闭 ImageProxy
                        imageProxy.close()
                    }
                // The completion listener now closes the frame, so the finally block must not
                // close it first while ML Kit may still be reading it.
                closeNow = false
            }
        } finally {
            // This also runs when decode throws anything other than NotFoundException, so the
            // frame is still closed before that exception leaves analyze.
            if (closeNow) {
                imageProxy.close()
            }
        }

    }
}
