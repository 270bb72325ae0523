/*
 * Passes camera frames to an ML Kit barcode scanner and reports one value per successfully
 * processed frame through onQrCodeScanned. A raw value that does not start with "http" and that
 * AppHelper.isSN accepts is classed as BARCODE, and any other value is kept as QRCODE. After each
 * successful scan, a coroutine clears enabled for one second, and analyze closes frames that
 * arrive in that time without scanning them.
 */
package com.rallato.app.ui.device.connect

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.CodeType
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BarcodeAnalyzer(
    private val onQrCodeScanned: (String, CodeType) -> Unit
) : ImageAnalysis.Analyzer {

    private val scanner = BarcodeScannerOptions.Builder()
        .setBarcodeFormats(1, 256)
        .build()

    /**
     * The client is built once from these options and reused for every frame.
     */
    private val client: BarcodeScanner = BarcodeScanning.getClient(scanner)

    private val scope = CoroutineScope(Dispatchers.Default)

    private var enabled = true

    override fun analyze(imageProxy: ImageProxy) {
        // Frames skipped while scanning is disabled are still closed, so CameraX can keep
        // delivering new ones.
        if (!enabled) {
            imageProxy.close()
            return
        }
        val image = imageProxy.image
        if (image != null) {
            // The frame's rotation is passed along so the scanner reads the image upright.
            val inputImage = InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)
            client.process(inputImage)
                .addOnSuccessListener { barcodes ->
                    var code = ""
                    var qrCode = ""
                    var codeType = CodeType.QRCODE
                    // Barcodes without a raw value are dropped. A null or empty list skips the
                    // loop, so the callback then receives an empty string typed QRCODE.
                    barcodes?.takeIf { it.isNotEmpty() }?.mapNotNull { barcode ->
                        barcode.rawValue
                    }?.forEach { scanResult ->
                        LogHelper.loge("scan result ========== $scanResult")
                        // Once one value is classed as BARCODE, codeType stays BARCODE for the
                        // rest of the loop, and later values overwrite code or qrCode. For
                        // example, the list [serial, url] reports serial as BARCODE.
                        if (! scanResult.startsWith("http") && AppHelper.isSN(scanResult)){
                            code = scanResult
                            codeType = CodeType.BARCODE
                        } else {
                            qrCode = scanResult
                        }
                    }
                    // 识别到条码时上报条码，否则上报最后一个二维码内容
                    onQrCodeScanned(if (codeType == CodeType.BARCODE) code else qrCode, codeType)
                    // The pause runs on Dispatchers.Default, so delaying for one second does not
                    // block the listener thread.
                    scope.launch {
                        enabled = false

                        // 延迟 1 秒
                        delay(1000)

                        // 将 enabled 设置为 true
                        enabled = true
                    }
                }
                .addOnFailureListener { imageProxy.close() }
                .addOnCompleteListener { imageProxy.close() }
        }
    }
}
