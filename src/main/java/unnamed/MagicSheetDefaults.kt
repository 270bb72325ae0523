package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.d2_2
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.util.lerp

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
    val sheetProgress by sheetState.progressAsState()
    // Progress is clamped to 0..1 so the lerp never goes past the closed or open values.
    val contentScale by derivedStateOf {
        lerp(
            MagicSheetDefaults.closedContentScale,
            MagicSheetDefaults.openContentScale,
            sheetProgress.coerceIn(0f, 1f)
        ).coerceAtLeast(0f)
    }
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
                    contentOpenWindowInsets.a(density).coerceAtLeast(0).toDp()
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
    val scrimAlpha by derivedStateOf {
        lerp(MagicSheetDefaults.closedScrimAlpha, MagicSheetDefaults.openScrimAlpha, sheetProgress)
    }

    // The black background shows around the content once it is scaled down.
    Box(modifier = Modifier.then(modifier).background(Color.Black)) {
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
                modifier = d2_2.b(Modifier.fillMaxSize())
                    .padding(top = MagicSheetDefaults.sheetTopPadding),
                sheetState = sheetState,
                scrimColor = Color.Transparent,
                dragHandle = {}
            ) {
                sheetContent()
            }
        }
    }
}

// Fraction of the way from hidden (0) towards the fully shown position (1).
@OptIn(ExperimentalMaterial3Api::class)
fun SheetState.progressAsState(): State<Float> =
    derivedStateOf {
        // Progress is 1 - offset / hiddenOffset, e.g. hiddenOffset 800 and offset 200 give 0.75. A
        // NaN hiddenOffset is reported as 0.
        val hiddenOffset = d().o().d(SheetValue.Hidden)
        val offset = d().w()

        if (hiddenOffset.isNaN()) 0f
        else 1 - offset / hiddenOffset
    }
