/*
 * Draws one page of the cloth image pager. The page's offset from the centred page shrinks it
 * through a graphics layer. Each page remembers a PagerPageChangeHandler built from the pager and
 * the shared state holders, and runs it in a LaunchedEffect keyed on the current page. The image
 * comes from imgUrlDelegate, so a change to that state redraws the page. The class is called like
 * a composable with the page index, and needs the parent ColumnScope to centre itself
 * horizontally.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.rallato.app.component.SectionData2
import com.rallato.app.model.ClothItem
import kotlin.math.abs

class ClothPagerItem(
    private val pagerState: PagerState,
    private val currentClothDelegate: MutableState<ClothItem>,
    private val aiSwitchValueDelegate: MutableState<Int>,
    private val buySectionListDelegate: MutableState<SnapshotStateList<SectionData2>>,
    private val buySwitchValueDelegate: MutableState<Long>,
    private val imgUrlDelegate: MutableState<String>,
    private val columnScope: ColumnScope,
    private val context: Context,
) {

    @Composable
    operator fun invoke(page: Int) {
        // 计算当前页的偏移量和缩放比例
        val pageOffset =
            (pagerState.currentPage - page) + pagerState.currentPageOffsetFraction
        // Distance from the centred page, in pages. Example: currentPage 2, page 3, fraction 0.25
        // gives offset -0.75 and scale 1 - 0.75 × 0.2 = 0.85. A page one full step away is drawn
        // at 0.8.
        val scale = if (pageOffset != 0.0f) {
            1.0f - abs(pageOffset) * 0.2f
        } else {
            // The centred page keeps full size. The formula would give 1.0 here as well.
            1.0f
        }

        // Read here so that a page change both recomposes this item and restarts the effect keyed
        // on it.
        val currentPage = pagerState.currentPage

        // 翻页时执行的副作用，任一捕获的状态变化时重新创建
        val pageChangeEffect = remember(
            currentClothDelegate,
            pagerState,
            aiSwitchValueDelegate,
            buySectionListDelegate,
            buySwitchValueDelegate,
            imgUrlDelegate,
        ) {
            // The remember keys are the holder objects, not their values. The handler is rebuilt
            // only when a different MutableState or PagerState instance is passed in, and it reads
            // current values when it runs.
            PagerPageChangeHandler(
                pagerState,
                currentClothDelegate,
                aiSwitchValueDelegate,
                buySectionListDelegate,
                buySwitchValueDelegate,
                imgUrlDelegate,
            )
        }

        // Runs when this page is first composed and again each time currentPage changes,
        // cancelling any run still in progress.
        LaunchedEffect(currentPage) { pageChangeEffect() }

        val contentAlignment = Alignment.Companion.Center
        // align(CenterHorizontally) is an extension only available inside ColumnScope, so the
        // stored scope is entered with with().
        val modifier = with(columnScope) {
            Modifier.Companion
                .fillMaxWidth()
                .padding(horizontal = 4.dp)
                .align(Alignment.Companion.CenterHorizontally)
        }

        // Positional arguments: modifier, content alignment, propagateMinConstraints = false, then
        // the content lambda.
        Box(
            modifier,
            contentAlignment,
            false,
            {
                // Built from imgUrlDelegate.value, so every page loads the same URL, and switching
                // between AI and original images changes what each page shows.
                val request = ImageRequest.Builder(context)
                    .data(imgUrlDelegate.value)
                    .build()

                // Kept across recompositions and rebuilt only when scale changes.
                val scaleBlock = remember(scale) { GraphicsScaleBlock(scale) }

                // Crop fills the full width and trims the overflow; the content description is
                // empty.
                AsyncImage(
                    request,
                    "",
                    Modifier.Companion
                        .graphicsLayer(scaleBlock)
                        .fillMaxWidth()
                        .align(contentAlignment),
                    contentScale = ContentScale.Companion.Crop,
                )
            }
        )
    }
}
