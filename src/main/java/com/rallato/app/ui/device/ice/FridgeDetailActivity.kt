package com.rallato.app.ui.device.ice

import androidx.compose.foundation.e_2
import androidx.compose.foundation.layout.a1_2
import androidx.compose.foundation.layout.n1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.b0_2
import androidx.compose.material.b3_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.f_2
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.t1_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.x1_2
import androidx.compose.ui.text.font.a0_2
import coil3.compose.t_2
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.FridgeWarehouseModel
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.launch
import u.g_2
import z0.h_2
import z0.x_2

class FridgeDetailActivity  {

    /**
     * Content for one item of the outer lazy list. It shows a nested lazy list with one rounded
     * chip per entry of fridgeFunctionListDelegate. Tapping a chip runs functionItemClickHandler
     * with this class's context, scope, activity, model and notice state.
     */
    class FridgeListItemContent(
        private val offsetXDelegate: t1_2,
        private val listState: b0_2,
        private val fridgeFunctionListDelegate: t1_2,
        private val context: android.content.Context,
        private val coroutineScope: kotlinx.coroutines.CoroutineScope,
        private val activity: FridgeDetailActivity,
        private val model: DeviceViewModel,
        private val noticeContentDelegate: t1_2,
        private val isShowNoticeDelegate: t1_2
    ) : Function3<LazyItemScope, Composer, Int, Unit> {
        override fun invoke(receiver: LazyItemScope, composer: Composer, changed: Int) {
            // The body is skipped only when the masked change bits equal 16 and composer.t()
            // returns true. For example, changed = 0x10 gives 0x10 and 0x51 = 16, so that case can
            // skip. Any other masked value always recomposes.
            if ((changed and 0x51) != 16 || !composer.t()) {
                if (androidx.compose.runtime.q_2.I()) {
                    androidx.compose.runtime.q_2.R(
                        1780503425,
                        changed,
                        -1,
                        "com.rallato.app.ui.device.ice.FridgeDetailActivity.FridgeContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FridgeDetailActivity.kt:555)"
                    )
                }
                // Remembered offset block, recreated when the offset state changes
                val offsetChanged = composer.T(offsetXDelegate)
                var offsetBlock = composer.f()
                if (offsetChanged || offsetBlock == Composer.Empty) {
                    offsetBlock = offsetUpdater(offsetXDelegate)
                    composer.K(offsetBlock)
                }
                @Suppress("UNCHECKED_CAST")
                val offsetModifier = a1_2.a(
                    Modifier,
                    offsetBlock as Function1<Any?, Nothing>
                )
                androidx.compose.foundation.lazy.b_2.b(
                    offsetModifier,
                    listState,
                    null,
                    false,
                    null,
                    null,
                    null,
                    false,
                    { lazyRow: LazyListScope ->
                        val list = readSnapshotViaState(fridgeFunctionListDelegate)
                        // The content type is derived from the same list snapshot that sizes the
                        // row, so both agree within one build of the lazy content.
                        val contentType = fridgeItemContentType(list)
                        lazyRow.d(list.size, null, contentType, androidx.compose.runtime.internal.c_2.c(-1091073711, true) { itemScope: LazyItemScope, index: Int, itemComposer: Composer, itemChanged: Int ->
                            var dirty = itemChanged
                            // Bit pair 0–2 records whether itemScope changed (4) or not (2). This
                            // is done only when the caller left those bits at zero.
                            if ((itemChanged and 6) == 0) {
                                dirty = dirty or (if (itemComposer.T(itemScope)) 4 else 2)
                            }
                            // Bit pair 4–5 records whether index changed (32) or not (16).
                            if ((itemChanged and 0x30) == 0) {
                                dirty = dirty or (if (itemComposer.i(index)) 32 else 16)
                            }
                            // 146 is 0x92, which is 128 + 16 + 2. The item is skipped only when
                            // both arguments are unchanged and bit 128 is set. Bit 128 can only
                            // come from itemChanged. For example, itemChanged = 0 with nothing
                            // changed gives dirty = 18, and 18 and 0x93 = 18, so the item
                            // recomposes.
                            if ((dirty and 0x93) != 146 || !itemComposer.t()) {
                                if (androidx.compose.runtime.q_2.I()) {
                                    androidx.compose.runtime.q_2.R(
                                        -1091073711,
                                        dirty,
                                        -1,
                                        "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)"
                                    )
                                }
                                // index runs from 0 to list.size - 1 because the count passed to
                                // lazyRow.d is list.size of this same captured list.
                                val item = list[index]
                                itemComposer.e(784115)
                                // Leading space before the first item
                                if (index == 0) {
                                    androidx.compose.foundation.layout.t1_2.a(
                                        androidx.compose.foundation.layout.r1_2.u(
                                            Modifier,
                                            h_2.g(20)
                                        ),
                                        itemComposer,
                                        6
                                    )
                                }
                                itemComposer.P()
                                val rowModifier = Modifier
                                // Only openStatus == 1L counts as selected. Every other value,
                                // including 0, gets the faint black background and noChooseIcon.
                                val alpha = if (item.openStatus.value == 1L) {
                                    x1_2.r(
                                        x1_2.b.getWhite_0d7_KjU(),
                                        0.5f,
                                        0f,
                                        0f,
                                        0f,
                                        14,
                                        null
                                    )
                                } else {
                                    x1_2.r(
                                        x1_2.b.getBlack_0d7_KjU(),
                                        0.05f,
                                        0f,
                                        0f,
                                        0f,
                                        14,
                                        null
                                    )
                                }
                                // The 24 corner value is half of the 48 given to r1_2.h. This
                                // pairing must be kept if either value changes.
                                val rowModifier2 = e_2.c(
                                    androidx.compose.foundation.layout.r1_2.h(rowModifier, h_2.g(48)),
                                    alpha,
                                    g_2.c(h_2.g(24f))
                                )
                                val clickableModifier = androidx.compose.ui.h_2.c(
                                    rowModifier2,
                                    null,
                                    com.egoriku.animatedbottomsheet.extension.b_2(
                                        true,
                                        functionItemClickHandler(
                                            item,
                                            context,
                                            coroutineScope,
                                            activity,
                                            model,
                                            noticeContentDelegate,
                                            isShowNoticeDelegate
                                        )
                                    ),
                                    1,
                                    null
                                )
                                // Row layout node, vertically centered
                                val centerVertically = androidx.compose.ui.c_2.a.getCenterVertically()
                                // 48 is the packed argument for this measure policy call and is
                                // unrelated to the 48 above.
                                val measurePolicy = n1_2.b(
                                    androidx.compose.foundation.layout.e_2.a.f(),
                                    centerVertically,
                                    itemComposer,
                                    48
                                )
                                val compositeKeyHash = k_2.a(itemComposer, 0)
                                val compositionLocalMap = itemComposer.F()
                                val materializedModifier = androidx.compose.ui.h_2.e(itemComposer, clickableModifier)
                                val node = androidx.compose.ui.node.g_2.f0
                                val constructor = node.getConstructor()
                                if (itemComposer.w() !is f_2) {
                                    k_2.c()
                                }
                                itemComposer.s()
                                if (itemComposer.m()) {
                                    itemComposer.o(constructor)
                                } else {
                                    itemComposer.H()
                                }
                                val updater = i4_2.a(itemComposer)
                                i4_2.c(updater, measurePolicy, node.getSetMeasurePolicy())
                                i4_2.c(updater, compositionLocalMap, node.getSetResolvedCompositionLocals())
                                val setCompositeKeyHash = node.getSetCompositeKeyHash()
                                // The hash is written when a node is being inserted or when the
                                // stored hash differs, so an unchanged hash is not applied twice.
                                if (updater.m() || updater.f() != compositeKeyHash) {
                                    updater.K(compositeKeyHash)
                                    updater.R(compositeKeyHash, setCompositeKeyHash)
                                }
                                // Children emitted from here up to itemComposer.Q() belong to the
                                // row node. Anything after Q() sits beside the row in the lazy
                                // item.
                                i4_2.c(updater, materializedModifier, node.getSetModifier())
                                androidx.compose.foundation.layout.t1_2.a(
                                    androidx.compose.foundation.layout.r1_2.u(
                                        rowModifier,
                                        h_2.g(16)
                                    ),
                                    itemComposer,
                                    6
                                )
                                // The icon follows the same openStatus rule as the background, so
                                // selection state stays consistent between color and icon.
                                val choseIcon =
                                    if (item.openStatus.value == 1L) item.chooseIcon else item.noChooseIcon
                                t_2.a(
                                    choseIcon,
                                    "",
                                    r1_2.q(
                                        rowModifier,
                                        h_2.g(24f)
                                    ),
                                    null,
                                    null,
                                    null,
                                    androidx.compose.ui.layout.k_2.a.getCrop(),
                                    0f,
                                    null,
                                    0,
                                    false,
                                    itemComposer,
                                    1_573_296,
                                    0,
                                    1976
                                )
                                androidx.compose.foundation.layout.t1_2.a(
                                    androidx.compose.foundation.layout.r1_2.u(
                                        rowModifier,
                                        h_2.g(10)
                                    ),
                                    itemComposer,
                                    6
                                )
                                val itemName = item.name
                                val itemNameSize = x_2.g(15)
                                val itemNameColor = x1_2.r(
                                    x1_2.b.getBlack_0d7_KjU(),
                                    0.8f,
                                    0f,
                                    0f,
                                    0f,
                                    14,
                                    null
                                )

                                val factory1 = a0_2.b
                                b3_2.b(
                                    itemName,
                                    null,
                                    itemNameColor,
                                    itemNameSize,
                                    null,
                                    factory1.getMedium(),
                                    null,
                                    0L,
                                    null,
                                    null,
                                    0L,
                                    0,
                                    false,
                                    0,
                                    0,
                                    null,
                                    null,
                                    itemComposer,
                                    200_064,
                                    0,
                                    131_026
                                )
                                // This 24 spacer is inside the row, after the name, so it pads the
                                // chip's right side.
                                androidx.compose.foundation.layout.t1_2.a(
                                    androidx.compose.foundation.layout.r1_2.u(
                                        rowModifier,
                                        h_2.g(24f)
                                    ),
                                    itemComposer,
                                    6
                                )
                                // The row node closes here. It must follow the last child and
                                // precede the 12 spacer, otherwise the gap would become padding
                                // inside the chip.
                                itemComposer.Q()
                                // Trailing 12 spacer after every chip, including the last one, so
                                // the list ends with a 12 gap.
                                androidx.compose.foundation.layout.t1_2.a(
                                    androidx.compose.foundation.layout.r1_2.u(
                                        rowModifier,
                                        h_2.g(12)
                                    ),
                                    itemComposer,
                                    6
                                )
                                if (androidx.compose.runtime.q_2.I()) {
                                    androidx.compose.runtime.q_2.Q()
                                }
                            } else {
                                itemComposer.A()
                            }
                        })
                    }, composer, 0, 252
                )
                if (androidx.compose.runtime.q_2.I()) {
                    androidx.compose.runtime.q_2.Q()
                }
            } else {
                composer.A()
            }
        }

    }

    /**
     * Tap handler for a warehouse grid item. It selects the item and then reveals the bottom area.
     */
    class GridItemClickHandler(
        private val item: FridgeWarehouseModel,
        private val activity: FridgeDetailActivity,
        private val coroutineScope: kotlinx.coroutines.CoroutineScope,
        private val currentHouseDelegate: t1_2,
        private val isBottomVisibleDelegate: t1_2
    ) : Function0<Unit> {
        override fun invoke() {
            LogHelper.loge("grid item = $item")
            // The same item is written to currentHouseDelegate and to activity.deviceHolder. Both
            // holders must be set before visibility changes so the revealed content reads the new
            // selection.
            writeDeviceViaState(currentHouseDelegate,item)
            activity.deviceHolder.setValue(item)

            // Visibility is set inside a launched coroutine, so it happens after invoke() returns.
            // When it runs depends on coroutineScope's dispatcher. If that scope is cancelled, the
            // flag is never set.
            coroutineScope.launch {
                isBottomVisibleDelegate.setValue(true)
            }
        }
    }
}
