package com.rallato.app.component

import androidx.compose.foundation.layout.l_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.lazy.y_2
import androidx.compose.material.b3_2
import androidx.compose.material.s2_2
import androidx.compose.runtime.f_2
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.q_2
import androidx.compose.runtime.t1_2
import androidx.compose.ui.j
import androidx.compose.ui.node.g_2

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope

import z0.h_2

/**
 * Builds the lazy list for the mode screen: a description item, the cards of group 0 with working
 * switches, a separator item, then the cards of group 1. modeStasList is the list of groups.
 */
class ModeListContent(
    private val modeStasList: List<List<UserDeviceModeStatsClone>>,
    private val modeDesc: String,
    private val dirty: Int,
    private val currentDevice: DeviceAppVO,
    private val coroutineScope: CoroutineScope,
    private val onParam: () -> Unit,
    private val model: DeviceViewModel,
    private val currentModeId: String,
    private val showTime: t1_2<Boolean>,
    private val isShowReset: t1_2<Boolean>,
    private val isParamChanged: t1_2<Boolean>,
    private val firstBottomImgId: t1_2<Int>
) : Lambda<Unit>(1), (y_2) -> Unit {
    override fun invoke(lazyColumn: y_2) {
        // The description item is always emitted first, even when modeStasList is empty.
        y_2.c(lazyColumn, null, null, androidx.compose.runtime.internal.c_2.c(-660096962, true, ModeDescItem(this.modeDesc, this.dirty)), 3, null)
        // With an empty modeStasList, getOrNull gives null and the log reads "======modeStasList =
        // null" instead of throwing.
        LogHelper.loge("======modeStasList = " + this.modeStasList.getOrNull(0)?.size)
        // The extra item appears only when a first group exists but holds no modes. An empty
        // modeStasList adds nothing here.
        if (this.modeStasList.size > 0 && this.modeStasList.get(0).size == 0) {
            y_2.c(lazyColumn, null, null, DishDetailLambdas.lambda_1, 3, null)
        }
        if (this.modeStasList.size > 0 && this.modeStasList.get(0) != null) {
            // Adds one entry per mode in group 0. ModeItemContent gets the same group list, so the
            // item index it receives matches a position in that list.
            lazyColumn.d(this.modeStasList.get(0).size, null, ListItemGetter(this.modeStasList.get(0)), androidx.compose.runtime.internal.c_2.c(-1091073711, true, ModeItemContent(this.modeStasList.get(0), currentDevice, coroutineScope, modeStasList, onParam, model, currentModeId, showTime, isShowReset, isParamChanged, firstBottomImgId)))
        }
        // This item is emitted in every case, including when group 0 is empty or missing, so it
        // always sits below the first section.
        y_2.c(lazyColumn, null, null, DishDetailLambdas.lambda_2, 3, null)
        // With fewer than two groups the list stops after the separator. Groups at index 2 and
        // above are never shown.
        if (this.modeStasList.size <= 1 || this.modeStasList.get(1) == null) {
            return
        }
        // Group 1 uses ModeItemSecondContent, whose switches never reach ParamToggleHandler.
        lazyColumn.d(this.modeStasList.get(1).size, null, ModeItemKey(this.modeStasList.get(1)), androidx.compose.runtime.internal.c_2.c(-1091073711, true, ModeItemSecondContent(this.modeStasList.get(1))))
    }

    /**
     * Always returns null for every index. The lookup still throws IndexOutOfBoundsException when
     * i falls outside items.
     */
    class ModeItemKey(private val items: List<UserDeviceModeStatsClone>) : Lambda<Any?>(1), (Int) -> Any? {
        override fun invoke(i: Int): Any? {
            this.items.get(i)
            return null
        }
    }

    /**
     * Renders one card of group 0. It also holds the full group list and the shared state holders,
     * all of which are passed on to ParamToggleHandler when the switch is shown.
     */
    class ModeItemContent(
        private val items: List<UserDeviceModeStatsClone>,
        private val currentDevice: DeviceAppVO,
        private val coroutineScope: CoroutineScope,
        private val modeStasList: List<List<UserDeviceModeStatsClone>>,
        private val onParam: () -> Unit,
        private val model: DeviceViewModel,
        private val currentModeId: String,
        private val showTime: t1_2<Boolean>,
        private val isShowReset: t1_2<Boolean>,
        private val isParamChanged: t1_2<Boolean>,
        private val firstBottomImgId: t1_2<Int>
    ) : Lambda<Unit>(4), (androidx.compose.foundation.lazy.c_2, Int, n_2, Int) -> Unit {

        override fun invoke(itemsIndexed: androidx.compose.foundation.lazy.c_2, i: Int, composer: n_2, i2: Int) {
            var i3: Int
            // The bits in 6 are computed here only when the caller left them unset: 4 when
            // composer.T accepts itemsIndexed, otherwise 2. The bits in 48 follow the same rule
            // for i, using 32 or 16.
            if ((i2 and 6) == 0) {
                i3 = i2 or (if (composer.T(itemsIndexed)) 4 else 2)
            } else {
                i3 = i2
            }
            if ((i2 and 48) == 0) {
                i3 = i3 or (if (composer.i(i)) 32 else 16)
            }
            // 147 is 1+2+16+128, so the result is 146 only when bits 2, 16 and 128 are set and bit
            // 1 is clear. Only then, and only if composer.t() is true, does the item return early
            // after composer.A().
            if ((i3 and 147) == 146 && composer.t()) {
                composer.A()
                return
            }
            if (q_2.I()) {
                q_2.R(-1091073711, i3, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
            }
            val mode = this.items.get(i)

            // Column wrapping the mode card and the spacer below it
            val paddingModifier = androidx.compose.foundation.layout.e1_2.k(
                    j.a_5,
                    h_2.g(20f),
                    0.0f,
                    2,
                    null
            )

            // The outer column stacks the card and the 12dp spacer vertically, aligned to the
            // start edge.
            val rowMeasurePolicy = androidx.compose.foundation.layout.p_2.a(
                    androidx.compose.foundation.layout.e_2.a.g(),
                    androidx.compose.ui.c_2.a.getStart(),
                    composer,
                    0
            )

            val rowHashKey = k_2.a(composer, 0)
            val rowLocalMap = composer.F()

            val rowModifier = androidx.compose.ui.h_2.e(composer, paddingModifier)

            val cardRowHolder = g_2.f0.getConstructor()
            // k_2.c() runs whenever composer.w() is not an f_2. After that, the node setup below
            // continues.
            if (composer.w() !is f_2<*>) {
                k_2.c()
            }

            composer.s()
            if (composer.m()) {
                composer.o(cardRowHolder)
            } else {
                composer.H()
            }

            val cardRowUpdater = i4_2.a(composer)
            i4_2.c(cardRowUpdater, rowMeasurePolicy, g_2.f0.getSetMeasurePolicy())
            i4_2.c(cardRowUpdater, rowLocalMap, g_2.f0.getSetResolvedCompositionLocals())

            val skipSet = g_2.f0.getSetCompositeKeyHash()

            // The composite key hash is rewritten only when m() is true or the value from f()
            // differs from rowHashKey. An unchanged hash is not set again.
            if (cardRowUpdater.m() || cardRowUpdater.f() != rowHashKey) {
                cardRowUpdater.K(rowHashKey)
                cardRowUpdater.R(rowHashKey, skipSet)
            }

            i4_2.c(cardRowUpdater, rowModifier, g_2.f0.getSetModifier())

            val columnScope = androidx.compose.foundation.layout.s_2.a

            // Card box: full width, 80dp high, translucent white with rounded corners
            val progressModifier = r1_2.h(r1_2.g(j.a_5, 0.0f, 1, null), h_2.g(80f))
            // Alpha 0.8 lets 20% of the background show through the card. Group 1 cards use opaque
            // white instead.
            val progressColor = androidx.compose.ui.graphics.x1_2.r(androidx.compose.ui.graphics.x1_2.b.getWhite_0d7_KjU(), 0.8f, 0.0f, 0.0f, 0.0f, 14, null)

            // Corners are rounded by 16dp on the 80dp-high card.
            val cardModifier = androidx.compose.foundation.e_2.c(progressModifier, progressColor, u.g_2.c(h_2.g(16f)))

            val measurePolicy = androidx.compose.foundation.layout.i_2.h(androidx.compose.ui.c_2.a.getTopStart(), false)

            val measureHashKey = k_2.a(composer, 0)
            val measureLocalMap = composer.F()

            val measureModifier = androidx.compose.ui.h_2.e(composer, cardModifier)

            val measureHolder = g_2.f0.getConstructor()
            if (composer.w() !is f_2<*>) {
                k_2.c()
            }

            composer.s()
            if (composer.m()) {
                composer.o(measureHolder)
            } else {
                composer.H()
            }

            val measureUpdater = i4_2.a(composer)
            i4_2.c(measureUpdater, measurePolicy, g_2.f0.getSetMeasurePolicy())
            i4_2.c(measureUpdater, measureLocalMap, g_2.f0.getSetResolvedCompositionLocals())

            val measureSetHash = g_2.f0.getSetCompositeKeyHash()

            if (measureUpdater.m() || measureUpdater.f() != measureHashKey) {
                measureUpdater.K(measureHashKey)
                measureUpdater.R(measureHashKey, measureSetHash)
            }

            i4_2.c(measureUpdater, measureModifier, g_2.f0.getSetModifier())

            val boxColumnScope = l_2.a

            // The mode name is placed 20dp in from the start and 20dp down from the top of the
            // card.
            b3_2.b(
                    mode.name,
                    androidx.compose.foundation.layout.e1_2.m(
                            j.a_5,
                            h_2.g(20f),
                            h_2.g(20f),
                            0.0f,
                            0.0f,
                            12,
                            null
                    ),
                    0L,
                    z0.x_2.g(15),
                    null,
                    androidx.compose.ui.text.font.a0_2.b.getW500(),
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
                    composer,
                    199680,
                    0,
                    131028
            )

            // The explanatory copy is anchored to the bottom-start of the card. Long copy is cut
            // with an ellipsis so it stays inside the 80dp height.
            b3_2.b(
                    mode.explanatoryCopy,
                    boxColumnScope.c(
                            r1_2.v(
                                    androidx.compose.foundation.layout.e1_2.m(
                                            j.a_5,
                                            h_2.g(20f),
                                            0.0f,
                                            0.0f,
                                            h_2.g(20f),
                                            6,
                                            null
                                    ),
                                    h_2.g(1f),
                                    h_2.g(200f)
                            ),
                            androidx.compose.ui.c_2.a.getBottomStart()
                    ),
                    ThemeColors.toColor(JIColor.BlackDesc40()),
                    z0.x_2.g(12),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    androidx.compose.ui.text.style.t_2.a.getEllipsis_gIe3tQ8(),
                    false,
                    1,
                    0,
                    null,
                    null,
                    composer,
                    3072,
                    3120,
                    120816
            )

            // While the device runs, other modes only show their state as text instead of a switch
            if (currentDevice.running && !mode.runningMark) {
                composer.e(1553904029)

                // The status text depends only on mode.isChecked, so it follows the same state the
                // switch would show.
                val statusText: String
                if (mode.isChecked.value) {
                    statusText = "已开启"
                } else {
                    statusText = "未开启"
                }

                b3_2.b(
                        statusText,
                        boxColumnScope.c(
                                androidx.compose.foundation.layout.e1_2.m(
                                        j.a_5,
                                        0.0f,
                                        0.0f,
                                        h_2.g(20f),
                                        0.0f,
                                        11,
                                        null
                                ),
                                androidx.compose.ui.c_2.a.getCenterEnd()
                        ),
                        ThemeColors.toColor(JIColor.BlackTip20()),
                        z0.x_2.g(15),
                        null,
                        androidx.compose.ui.text.font.a0_2.b.getW400(),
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
                        composer,
                        199680,
                        0,
                        131024
                )

                composer.P()
            } else {
                composer.e(1553904766)

                // The checked value comes from mode.isChecked. Changes go through
                // ParamToggleHandler, which receives the device, scope, view model and every
                // shared flag it may update.
                s2_2.a(
                        mode.isChecked.value,
                        ParamToggleHandler(
                                mode,
                                currentDevice,
                                coroutineScope,
                                modeStasList,
                                onParam,
                                model,
                                currentModeId,
                                showTime,
                                isShowReset,
                                isParamChanged,
                                firstBottomImgId
                        ),
                        boxColumnScope.c(
                                androidx.compose.foundation.layout.e1_2.m(
                                        j.a_5,
                                        0.0f,
                                        0.0f,
                                        h_2.g(20f),
                                        0.0f,
                                        11,
                                        null
                                ),
                                androidx.compose.ui.c_2.a.getCenterEnd()
                        ),
                        false,
                        null,
                        null,
                        composer,
                        0,
                        56
                )

                composer.P()
            }

            // The 12dp spacer comes after this call and before the next one, so it follows the
            // card and sits outside it.
            composer.Q()

            // The 12dp spacer is the gap between consecutive cards.
            androidx.compose.foundation.layout.t1_2.a(r1_2.h(j.a_5, h_2.g(12f)), composer, 6)

            composer.Q()

            if (q_2.I()) {
                q_2.Q()
            }
        }
    }

    /**
     * Renders one card of group 1. Its layout matches group 0, but the card has no running-state
     * text branch and its switch callback is NoOpBooleanCallback.
     */
    class ModeItemSecondContent(private val items: List<UserDeviceModeStatsClone>) : Lambda<Unit>(4), (androidx.compose.foundation.lazy.c_2, Int, n_2, Int) -> Unit {

        override fun invoke(itemsIndexed: androidx.compose.foundation.lazy.c_2, i: Int, composer: n_2, i2: Int) {
            var i3: Int
            if ((i2 and 6) == 0) {
                i3 = i2 or (if (composer.T(itemsIndexed)) 4 else 2)
            } else {
                i3 = i2
            }
            if ((i2 and 48) == 0) {
                i3 = i3 or (if (composer.i(i)) 32 else 16)
            }
            if ((i3 and 147) == 146 && composer.t()) {
                composer.A()
                return
            }
            if (q_2.I()) {
                q_2.R(-1091073711, i3, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
            }
            val list = this.items
            val mode = list.get(i)
            val companion = j.a_5
            // dimen sets the 20dp horizontal padding of the column and the 20dp insets of every
            // text and of the switch.
            val dimen = 20f // 转为float
            val rowPadding = androidx.compose.foundation.layout.e1_2.k(companion, h_2.g(dimen), 0.0f, 2, null)
            val arrangement = androidx.compose.foundation.layout.e_2.a.g()
            val columnPolicy = androidx.compose.foundation.layout.p_2.a(arrangement, androidx.compose.ui.c_2.a.getStart(), composer, 0)
            val columnHashKey = k_2.a(composer, 0)
            val columnLocalMap = composer.F()
            val columnModifier = androidx.compose.ui.h_2.e(composer, rowPadding)
            val nodeCompanion = g_2.f0
            val columnConstructor = nodeCompanion.getConstructor()
            if (composer.w() !is f_2<*>) {
                k_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.o(columnConstructor)
            } else {
                composer.H()
            }
            val columnUpdater = i4_2.a(composer)
            i4_2.c(columnUpdater, columnPolicy, nodeCompanion.getSetMeasurePolicy())
            i4_2.c(columnUpdater, columnLocalMap, nodeCompanion.getSetResolvedCompositionLocals())
            val columnSetHash = nodeCompanion.getSetCompositeKeyHash()
            if (columnUpdater.m() || columnUpdater.f() != columnHashKey) {
                columnUpdater.K(columnHashKey)
                columnUpdater.R(columnHashKey, columnSetHash)
            }
            i4_2.c(columnUpdater, columnModifier, nodeCompanion.getSetModifier())
            val columnScope = androidx.compose.foundation.layout.s_2.a
            val boxsize = 80f // 转为float
            // The card is full width and 80dp high, the same size as group 0 cards, so both
            // sections line up.
            val progressMod = r1_2.h(r1_2.g(companion, 0.0f, 1, null), h_2.g(boxsize))

            // Card box with an opaque white background
            val longColor = androidx.compose.ui.graphics.x1_2.b.getWhite_0d7_KjU()
            val mod = androidx.compose.foundation.e_2.c(
                    progressMod,
                    longColor,
                    u.g_2.c(h_2.g(16f))
            )

            val boxPolicy = androidx.compose.foundation.layout.i_2.h(androidx.compose.ui.c_2.a.getTopStart(), false)

            val textAlig = k_2.a(composer, 0)
            val textTextColor = composer.F()
            val err = androidx.compose.ui.h_2.e(composer, mod)

            val cTextSize = nodeCompanion.getConstructor()
            if (composer.w() !is f_2<*>) {
                k_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.o(cTextSize)
            } else {
                composer.H()
            }
            val iTextSize = i4_2.a(composer)
            i4_2.c(iTextSize, boxPolicy, nodeCompanion.getSetMeasurePolicy())
            i4_2.c(iTextSize, textTextColor, nodeCompanion.getSetResolvedCompositionLocals())
            val rTextSize = nodeCompanion.getSetCompositeKeyHash()

            if (iTextSize.m() || iTextSize.f() != textAlig) {
                iTextSize.K(textAlig)
                iTextSize.R(textAlig, rTextSize)
            }
            i4_2.c(iTextSize, err, nodeCompanion.getSetModifier())
            val boxScope = l_2.a
            b3_2.b(
                    mode.name,
                    androidx.compose.foundation.layout.e1_2.m(
                            companion,
                            h_2.g(dimen),
                            h_2.g(dimen),
                            0.0f,
                            0.0f,
                            12,
                            null
                    ),
                    0L,
                    z0.x_2.g(15),
                    null,
                    androidx.compose.ui.text.font.a0_2.b.getW500(),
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
                    composer,
                    199680,
                    0,
                    131028)
            // Unlike group 0, this copy has no width bounds or ellipsis setting.
            b3_2.b(
                    mode.explanatoryCopy,
                    boxScope.c(
                            androidx.compose.foundation.layout.e1_2.m(
                                    companion,
                                    h_2.g(dimen),
                                    0.0f,
                                    0.0f,
                                    h_2.g(dimen),
                                    6,
                                    null
                            ),
                            androidx.compose.ui.c_2.a.getBottomStart()
                    ),
                    ThemeColors.toColor(JIColor.BlackDesc40()),
                    z0.x_2.g(12),
                    null,
                    null,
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
                    composer,
                    3072,
                    0,
                    131056)
            // The switch shows mode.isChecked, but its callback is NoOpBooleanCallback, so
            // toggling here never runs ParamToggleHandler.
            s2_2.a(
                    mode.isChecked.value,
                    NoOpBooleanCallback,
                    boxScope.c(
                            androidx.compose.foundation.layout.e1_2.m(
                                    companion,
                                    0.0f,
                                    0.0f,
                                    h_2.g(dimen),
                                    0.0f,
                                    11,
                                    null
                            ),
                            androidx.compose.ui.c_2.a.getCenterEnd()
                    ),
                    false,
                    null,
                    null,
                    composer,
                    48,
                    56
            )
            composer.Q()
            // The 12dp spacer is the gap between cards, the same as in group 0.
            androidx.compose.foundation.layout.t1_2.a(r1_2.h(companion, h_2.g(12f)), composer, 6)
            composer.Q()
            if (q_2.I()) {
                q_2.Q()
            }
        }
    }
}
