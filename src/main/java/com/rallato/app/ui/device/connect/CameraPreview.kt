/*
 * Shows a back-camera preview and scans barcodes from the same camera. One PreviewView is
 * remembered, and the AndroidView factory binds a Preview use case and an ImageAnalysis use case
 * running BarcodeAnalyzer under the composition's lifecycle owner. The CameraControl from that
 * binding is kept in state, so a LaunchedEffect keyed on flashlightOn can switch the torch.
 */
package com.rallato.app.ui.device.connect

import android.content.Context
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.rallato.app.model.CodeType

/**
 * Binds the back camera to the current lifecycle owner and shows its preview, passing each decoded
 * barcode to onCodeScanned.
 */
@Composable
fun CameraPreview(onCodeScanned: (code: String, type: CodeType) -> Unit, flashlightOn: MutableState<Boolean>) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so the provider future is requested once, not on every recomposition.
    val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }
    val cameraControl: MutableState<CameraControl?> = remember { mutableStateOf(null) }
    val previewView = remember {
        PreviewView(context).apply {
            // COMPATIBLE makes PreviewView draw through a TextureView instead of a SurfaceView.
            implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        }
    }
    LaunchedEffect(flashlightOn.value) {
        // Before binding, the value is null and nothing happens. The effect reruns only when
        // flashlightOn changes, not when cameraControl is later set.
        cameraControl.value?.enableTorch(flashlightOn.value)
    }
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { _: Context ->
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            val imageAnalysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
            imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(context), BarcodeAnalyzer(onCodeScanned))
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            try {
                // get() blocks until the provider is ready. Frames are kept latest-only and
                // analysed on the main executor, so onCodeScanned runs on the main thread.
                val camera = cameraProviderFuture.get().bindToLifecycle(lifecycleOwner, cameraSelector, preview, imageAnalysis)
                cameraControl.value = camera.cameraControl
            } catch (e: Exception) {
                // On failure the preview view is still returned, and cameraControl stays null, so
                // torch changes have no effect.
                e.printStackTrace()
            }
            previewView
           }
        )
    }
