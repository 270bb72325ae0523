package com.rallato.app.ui.device.wardro

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.rallato.app.model.ClothItem
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlin.math.abs

/**
 * Content of one pager page. It is called per page with the page index, and draws one cloth image
 * that is scaled down by its distance from the settled page.
 */
class ClothPagerItem(
    private val pagerState: PagerState,
    private val currentClothDelegate: MutableState<ClothItem>,
    private val aiSwitchValueDelegate: MutableState<Int>,
    private val buySectionListDelegate: MutableState<Any>,
    private val buySwitchValueDelegate: MutableState<Any>,
    private val imgUrlDelegate: MutableState<String>,
    private val columnScope: ColumnScope,
    private val context: Context,
) : Lambda<Unit>(4), Function4<PagerScope, Int, Composer, Int, Unit> {

    override fun invoke(pageScope: PagerScope, page: Int, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                1837079310,
                changed,
                -1,
                "com.rallato.app.ui.device.wardro.MultiCloakClothDetailActivity.FilterResultContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MultiCloakClothDetailActivity.kt:283)"
            )
        }

        // 计算当前页的偏移量和缩放比例
        val pageOffset =
            (pagerState.currentPage - page) + pagerState.currentPageOffsetFraction
        // Example: with currentPage 2, page 3 and offset fraction 0.25, pageOffset is -0.75, so
        // scale is 1 - 0.75 * 0.2 = 0.85. A neighbour page at rest (offset ±1) draws at 0.8.
        val scale = if (pageOffset != 0.0f) {
            1.0f - abs(pageOffset) * 0.2f
        } else {
            1.0f
        }

        val currentPage = pagerState.currentPage

        // 翻页时执行的副作用，任一捕获的状态变化时重新创建
        val effectKeys = arrayOf(
            currentClothDelegate,
            pagerState,
            aiSwitchValueDelegate,
            buySectionListDelegate,
            buySwitchValueDelegate,
            imgUrlDelegate,
        )
        // Uses `or`, not `||`, so that composer.changed runs for every key on every pass.
        // Short-circuiting would skip the change checks for later keys.
        var keysChanged = false
        for (key in effectKeys) {
            keysChanged = keysChanged or composer.changed(key)
        }
        var pageChangeEffect = composer.rememberedValue()
        // The handler is rebuilt only on first composition or when a captured state object
        // changes. Otherwise the remembered instance is reused.
        if (keysChanged || pageChangeEffect === Composer.Empty) {
            pageChangeEffect = PagerPageChangeHandler(
                pagerState,
                currentClothDelegate,
                aiSwitchValueDelegate,
                buySectionListDelegate,
                buySwitchValueDelegate,
                imgUrlDelegate,
                null
            )
            composer.updateRememberedValue(pageChangeEffect)
        }

        // Restarts only when currentPage changes. Every composed page runs its own copy of this
        // effect, so the handler can run once per visible page.
        LaunchedEffect(
            currentPage,
            pageChangeEffect as suspend CoroutineScope.() -> Unit,
            composer,
            64
        )

        val contentAlignment = Alignment.Companion.Center
        val modifier = with(columnScope) {
            Modifier.Companion
                .fillMaxWidth()
                .padding(horizontal = 4.dp)
                .align(Alignment.Companion.CenterHorizontally)
        }

        Box(
            modifier,
            contentAlignment,
            false,
            {
                // The image source is the shared imgUrl state, not a value chosen by page, so all
                // pages load the same URL.
                val request = ImageRequest.Builder(context)
                    .data(imgUrlDelegate.value)
                    .build()

                // Remembered per scale value, so graphicsLayer gets the same block instance while
                // the scale is unchanged.
                var scaleBlock = composer.rememberedValue()
                if (composer.changed(scale) || scaleBlock === Composer.Empty) {
                    scaleBlock = GraphicsScaleBlock(scale)
                    composer.updateRememberedValue(scaleBlock)
                }

                AsyncImage(
                    request,
                    "",
                    Modifier.Companion
                        .graphicsLayer(scaleBlock as GraphicsLayerScope.() -> Unit)
                        .fillMaxWidth()
                        .align(contentAlignment),
                    null,
                    null,
                    null,
                    ContentScale.Companion.Crop,
                    0.0f,
                    null,
                    0,
                    false,
                    composer,
                    1572920,
                    0,
                    1976
                )
            },
            composer,
            0x30,
            0
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
