/*
 * Shows a modal bottom sheet over content that shrinks, rounds its corners and gains top padding
 * as the sheet opens. The container's measured height is kept as hiddenOffset. progressAsState
 * turns the sheet's offset into a 0..1 progress, and each visual value is a derived lerp of that
 * progress between the closed and open defaults in MagicSheetDefaults. The scrim and the sheet are
 * composed only while isOpen is true.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.util.lerp

/**
 * By default the sheet state skips the partly expanded stop, so the progress runs between hidden
 * and fully shown. Callers show or hide the sheet through isOpen and must close it in onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MagicSheet(
    modifier: Modifier = Modifier.fillMaxSize(),
    isOpen: Boolean,
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    contentOpenWindowInsets: WindowInsets = MagicSheetDefaults.contentOpenWindowInsets,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
    sheetContent: @Composable () -> Unit
) {
    // Starts as NaN, so the progress reads 0 until onSizeChanged records the container's height.
    var hiddenOffset by remember { mutableFloatStateOf(Float.NaN) }
    val sheetProgress by sheetState.progressAsState(hiddenOffset)
    // Progress is clamped to 0..1 so the lerp never goes past the closed or open values.
    val contentScale by derivedStateOf {
        // Moves the content scale from 1 at progress 0 to 0.92 at progress 1; progress 0.5 gives
        // 0.96.
        lerp(
            MagicSheetDefaults.closedContentScale,
            MagicSheetDefaults.openContentScale,
            sheetProgress.coerceIn(0f, 1f)
        ).coerceAtLeast(0f)
    }
    // Moves the corner radius from 0.dp to 16.dp; progress 0.5 gives 8.dp.
    val cornerRadius by derivedStateOf {
        lerp(
            MagicSheetDefaults.closedCornerRadius,
            MagicSheetDefaults.openCornerRadius,
            sheetProgress.coerceIn(0f, 1f)
        ).coerceAtLeast(0.dp)
    }

    val density = LocalDensity.current
    // Keyed on the insets, so the padding is recomputed when they change. Any exception gives
    // 0.dp.
    val topPadding by remember(contentOpenWindowInsets) {
        derivedStateOf {
            try {
                with(density) {
                    // Negative inset values are clamped to 0 before the pixel-to-dp conversion.
                    contentOpenWindowInsets.getTop(density).coerceAtLeast(0).toDp()
                }
            } catch (e: Exception) {
                0.dp
            }
        }
    }
    // Eases the top padding in with the sheet, e.g. 0.dp to 24.dp at progress 0.5 gives 12.dp.
    val contentTopPadding by derivedStateOf {
        try {
            lerp(
                MagicSheetDefaults.closedTopPadding,
                topPadding,
                sheetProgress.coerceIn(0f, 1f)
            ).coerceAtLeast(0.dp)
        } catch (e: Exception) {
            0.dp
        }
    }
    // The lerp is clamped to the two alpha bounds instead of clamping the progress first, with the
    // same result: progress 0.5 gives 0.16, and progress 1.2 stays at 0.32.
    val scrimAlpha by derivedStateOf {
        lerp(MagicSheetDefaults.closedScrimAlpha, MagicSheetDefaults.openScrimAlpha, sheetProgress)
            .coerceIn(MagicSheetDefaults.closedScrimAlpha, MagicSheetDefaults.openScrimAlpha)
    }

    // The black background shows around the content once it is scaled down.
    Box(modifier = Modifier.then(modifier).background(Color.Black).onSizeChanged { hiddenOffset = it.height.toFloat() }) {
        // The scale is applied before the padding, so the padded surface shrinks about its centre
        // with the black container showing at its edges.
        Surface(
            modifier = Modifier.fillMaxSize()
                .scale(contentScale)
                .padding(top = contentTopPadding),
            shape = RoundedCornerShape(cornerRadius),
            content = content
        )
        // The scrim and the sheet are composed only while isOpen is true.
        if (isOpen) {
            Box(
                modifier = Modifier.fillMaxSize()
                    .background(MagicSheetDefaults.scrimColor.copy(alpha = scrimAlpha))
            )

            // The sheet's own scrim is transparent because the Box above draws one whose alpha
            // follows the progress.
            ModalBottomSheet(
                onDismissRequest = onDismiss,
                modifier = Modifier.fillMaxSize().statusBarsPadding()
                    .padding(top = MagicSheetDefaults.sheetTopPadding),
                sheetState = sheetState,
                scrimColor = Color.Transparent,
                dragHandle = {}
            ) {
                // sheetContent is placed inside the sheet below the top padding, with no drag
                // handle because dragHandle is empty.
                sheetContent()
            }
        }
    }
}

// Fraction of the way from hidden (0) towards the fully shown position (1).
@OptIn(ExperimentalMaterial3Api::class)
fun SheetState.progressAsState(hiddenOffset: Float): State<Float> =
    derivedStateOf {
        // Progress is 1 - offset / hiddenOffset, e.g. hiddenOffset 800 and offset 200 give 0.75. A
        // NaN hiddenOffset is reported as 0, and so is a sheet that is not laid out yet.
        val offset = runCatching { requireOffset() }.getOrElse { return@derivedStateOf 0f }

        if (hiddenOffset.isNaN()) 0f
        else 1 - offset / hiddenOffset
    }

/**
 * Each closed and open pair gives the two ends of one lerp in MagicSheet. Changing one end changes
 * the look of the content at that end of the sheet's travel.
 */
object MagicSheetDefaults {
    const val closedContentScale = 1f
    const val openContentScale = 0.92f
    val closedCornerRadius = 0.dp
    val openCornerRadius = 16.dp
    val closedTopPadding = 0.dp
    const val closedScrimAlpha = 0f
    const val openScrimAlpha = 0.32f
    val scrimColor = Color.Black
    val sheetTopPadding = 12.dp
    val contentOpenWindowInsets: WindowInsets
        @Composable get() = WindowInsets.statusBars
}
