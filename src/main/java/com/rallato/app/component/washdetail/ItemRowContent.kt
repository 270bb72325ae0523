package com.rallato.app.component.washdetail

import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.layout.i_2
import androidx.compose.foundation.layout.l_2
import androidx.compose.foundation.layout.n1_2
import androidx.compose.foundation.layout.p1_2
import androidx.compose.foundation.layout.p_2
import androidx.compose.foundation.layout.q1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.layout.s_2
import androidx.compose.material.b3_2
import androidx.compose.material.s2_2
import androidx.compose.runtime.f_2
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.t1_2
import androidx.compose.ui.graphics.x1_2
import androidx.compose.ui.j
import androidx.compose.ui.layout.n0_2
import androidx.compose.ui.node.g_2
import androidx.compose.ui.text.font.a0_2
import androidx.compose.ui.text.style.t_2

import com.rallato.app.R.drawable
import com.rallato.app.component.ModifierExtensions
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceItemModel
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import z0.h_2
import z0.x_2

// One parameter row: a switch for on/off parameters, a picker entry for the others.
class ItemRowContent(private val items: List<DeviceItemModel>,
                     private val isWorking: Boolean,
                     private val coroutineScope: CoroutineScope,
                     private val model: DeviceViewModel,
                     private val deviceId: String,
                     private val isShowPickerDelegate: t1_2,
                     private val currentPickerDataDelegate: t1_2,
                     private val switchDefaultValueDelegate: t1_2,
                     private val currentModeParamNameDelegate: t1_2,
                     private val showLableDelegate: t1_2
): Lambda<Unit>(4), Function4<androidx.compose.foundation.lazy.c_2, Int, n_2, Int, Unit> {
    /**
     * Draws the row for items[index]. The picker fields are written through the delegates, and a
     * switch change is sent for deviceId.
     */
    override fun invoke(itemScope: androidx.compose.foundation.lazy.c_2, index: Int, composer: n_2, changed: Int) {
        var dirty = changed
        // A change bit is computed only when the caller left that argument's bits unset: 4 or 2
        // for itemScope, 32 or 16 for index.
        if ((changed and 6) == 0) {
            dirty = (if (composer.T(itemScope)) 4 else 2) or changed
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.i(index)) 32 else 16)
        }
        // The body is skipped only when both argument bits say unchanged and composer.t() is true.
        if ((dirty and 147) == 146 && composer.t()) {
            composer.A()
            return
        }
        if (androidx.compose.runtime.q_2.I()) {
            androidx.compose.runtime.q_2.R(-1091073711, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
        }
        // The index comes from the lazy list. An index beyond items throws here before any node is
        // opened.
        val item = items[index]
        val modifier: j = j.a_5
        val arrangement = e_2.a.g()
        val alignment = androidx.compose.ui.c_2.a
        val columnPolicy = p_2.a(arrangement, alignment.start, composer, 0)
        val keyHash = k_2.a(composer, 0)
        val localMap = composer.F()
        val materialized = androidx.compose.ui.h_2.e(composer, modifier)
        val uiNode = g_2.f0
        val countDownLatch = uiNode.constructor
        if (composer.w() !is f_2) {
            k_2.c()
        }
        composer.s()
        if (composer.m()) {
            composer.o(countDownLatch)
        } else {
            composer.H()
        }
        val updater = i4_2.a(composer)
        i4_2.c(updater, columnPolicy, uiNode.setMeasurePolicy)
        i4_2.c(updater, localMap, uiNode.setResolvedCompositionLocals)
        val setCompositeKeyHash = uiNode.setCompositeKeyHash
        if (updater.m() || updater.f() != keyHash) {
            updater.K(keyHash)
            updater.R(keyHash, setCompositeKeyHash)
        }
        i4_2.c(updater, materialized, uiNode.setModifier)
        val columnScope = s_2.a
        // Card: full width, 80 dp tall, white at 0.8 alpha, 16 dp corners. Name and description
        // are placed inside it.
        val card = androidx.compose.foundation.e_2.c(
            r1_2.h(r1_2.g(modifier, 0.0f, 1, null), h_2.g(80f)),
            x1_2.r(x1_2.b.getWhite_0d7_KjU(), 0.8f, 0.0f, 0.0f, 0.0f, 14, null),
            u.g_2.c(h_2.g(16f)))
        val boxPolicy = i_2.h(alignment.topStart, false)
        val boxKeyHash = k_2.a(composer, 0)
        val boxLocalMap = composer.F()
        val boxMaterialized = androidx.compose.ui.h_2.e(composer, card)
        val boxConstructor = uiNode.constructor
        if (composer.w() !is f_2) {
            k_2.c()
        }
        composer.s()
        if (composer.m()) {
            composer.o(boxConstructor)
        } else {
            composer.H()
        }
        val boxUpdater = i4_2.a(composer)
        i4_2.c(boxUpdater, boxPolicy, uiNode.setMeasurePolicy)
        i4_2.c(boxUpdater, boxLocalMap, uiNode.setResolvedCompositionLocals)
        val setCompositeKeyHash2 = uiNode.setCompositeKeyHash
        if (boxUpdater.m() || boxUpdater.f() != boxKeyHash) {
            boxUpdater.K(boxKeyHash)
            boxUpdater.R(boxKeyHash, setCompositeKeyHash2)
        }
        i4_2.c(boxUpdater, boxMaterialized, uiNode.setModifier)
        val boxScope: androidx.compose.foundation.layout.k_2 = l_2.a
        var desc = item.name
        val sp = x_2.g(15)
        val wp500: a0_2 = a0_2.b.w500
        val top = h_2.g(20f)
        val padding = h_2.g(20f)
        b3_2.b(desc,
            e1_2.m(modifier, padding, top, 0.0f, 0.0f, 12, null),
            0L,
            sp,
            null,
            wp500,
            null,
            0L,null,null,0L,0,false,0,0,null,null,composer,199680,0,131028)
        desc = item.description
        val sp2: Long = x_2.g(12)
        val bd40 = JIColor.BlackDesc40()
        val rustColor = RustColors.colorOf(bd40)
        val ellipsis = t_2.a.getEllipsis_gIe3tQ8()
        val end2 = h_2.g(20f)
        val padding2 = h_2.g(20f)
        // The description uses the ellipsis overflow and is anchored at bottomStart. A long text
        // is cut instead of running into the control at centerEnd.
        b3_2.b(desc,
            boxScope.c(r1_2.v(e1_2.m(modifier, padding2,0.0f,0.0f, end2, 6,null),
                h_2.g(1f),
                h_2.g(200f)),
                alignment.bottomStart
            ),
            rustColor,
            sp2,
            null,
            null,
            null,
            0L,null,null,0L,ellipsis,false,1,0,null,null,composer,3072,3120,120816)
        // Only "alternative" items are on/off switches. Every other type opens the picker. Each
        // branch has its own e() key and P().
        if (item.type == "alternative") {
            composer.e(-15103142)
            // While working, the switch is replaced by read-only text: the on text when value2 is
            // 1, otherwise the off text.
            if (isWorking) {
                composer.e(-15103090)
                desc = if (item.value2.value == 1L) { "已开启" } else {  "未开启" }
                val sp3 = x_2.g(15)
                val black = x1_2.b.getBlack_0d7_KjU()
                b3_2.b(desc,
                    e1_2.m(boxScope.c(modifier, alignment.centerEnd), 0.0f, 0.0f, h_2.g(20f), 0.0f, 11, null),
                    black,
                    sp3,
                    null,
                    null,
                    null,
                    0L,null,null,0L,0,false,0,0,null,null,composer,3456,0,131056)
                composer.P()
            } else {
                composer.e(-15102573)
                // value2 is stored as 1 or 0 before the request is launched, so the switch shows
                // the new state at once. The request sends that value as "1" or "0".
                s2_2.a(item.value2.value == 1L, { enable ->
                    item.value2.value = if (enable) 1L else 0L
                    LogHelper.loge("ls ===== = " + item.value2 + " " + enable)
                    // The request runs on coroutineScope. The callback returns without waiting for
                    // it, and a failure does not reset value2.
                    coroutineScope.launch {
                        model.setDeviceParam(deviceId, item.code, "${item.value2.value.toLong()}")
                    }
                }, boxScope.c(e1_2.m(modifier, 0.0f, 0.0f, h_2.g(20f), 0.0f, 11, null), alignment.centerEnd), false, null, null, composer, 0, 56)
                composer.P()
            }
            composer.P()
        } else {
            composer.e(-15101578)
            // The click only fills the picker while not working. A tap during work changes no
            // state.
            val clickModifier = ModifierExtensions.clickableItem(e1_2.m(boxScope.c(modifier, alignment.centerEnd), 0.0f, 0.0f, h_2.g(20f), 0.0f, 11, null), 0L, {
                if (!isWorking) {
                    setShowPicker(isShowPickerDelegate, true)
                    // The picker receives the option list, the current value2 as an Int, and the
                    // item name. value2 is a Long, so toInt() keeps only its low 32 bits.
                    setCurrentPickerData(currentPickerDataDelegate, item.optionalValueList)
                    setSwitchDefaultValue(switchDefaultValueDelegate, item.value2.value.toInt())
                    setCurrentModeParamName(currentModeParamNameDelegate, item.name)
                }
            }, composer, 0, 1)
            val rowPolicy: n0_2 = n1_2.b(e_2.a.f(), alignment.top, composer, 0)
            val rowKeyHash = k_2.a(composer, 0)
            val rowLocalMap = composer.F()
            val rowMaterialized = androidx.compose.ui.h_2.e(composer, clickModifier)
            val rowConstructor = uiNode.constructor
            if (composer.w() !is f_2) {
                k_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.o(rowConstructor)
            } else {
                composer.H()
            }
            val rowUpdater = i4_2.a(composer)
            i4_2.c(rowUpdater, rowPolicy, uiNode.setMeasurePolicy)
            i4_2.c(rowUpdater, rowLocalMap, uiNode.setResolvedCompositionLocals)
            val setCompositeKeyHash3 = uiNode.setCompositeKeyHash
            if (rowUpdater.m() || rowUpdater.f() != rowKeyHash) {
                rowUpdater.K(rowKeyHash)
                rowUpdater.R(rowKeyHash, setCompositeKeyHash3)
            }
            i4_2.c(rowUpdater, rowMaterialized, uiNode.setModifier)
            val rowScope: p1_2 = q1_2.a
            // The label comes from showLableDelegate, so every non-switch row shows the same text.
            b3_2.b(readShowLabel(showLableDelegate), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            androidx.compose.foundation.layout.t1_2.a(r1_2.u(modifier, h_2.g(6f)), composer, 6)
            composer.e(-15100682)
            // The arrow is drawn only when the row can be tapped, which is when not working.
            if (!isWorking) {
                androidx.compose.foundation.n0_2.a(t0.c_2.c(drawable.ic_more_right, composer, 0),
                    "",
                    rowScope.c(r1_2.q(modifier, h_2.g(18f)), alignment.centerVertically),
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    56,
                    120
                )
            }
            // P() closes the arrow group. Q() closes the row node. P() closes the non-switch
            // branch group.
            composer.P()
            composer.Q()
            composer.P()
        }
        // This Q() closes the card box. After the 12 dp spacer, the last Q() closes the column.
        composer.Q()
        androidx.compose.foundation.layout.t1_2.a(r1_2.h(modifier, h_2.g(12f)), composer, 6)
        composer.Q()
        if (androidx.compose.runtime.q_2.I()) {
            androidx.compose.runtime.q_2.Q()
        }
    }
}
