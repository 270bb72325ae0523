package com.rallato.app.component.washdetail

import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.layout.i_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.layout.s_2
import androidx.compose.material.b3_2
import androidx.compose.runtime.f_2
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.t1_2
import androidx.compose.ui.graphics.x1_2
import androidx.compose.ui.j
import androidx.compose.ui.node.g_2
import androidx.compose.ui.text.font.a0_2

import com.rallato.app.ui.theme.ThemeColors

import kotlin.jvm.internal.Lambda

import z0.h_2
import z0.x_2

// Header of the parameter sheet: title, remaining minutes and description of the current function.
class CurrentFuncHeaderItem(private val isWorking: Boolean, private val currentFuncState: t1_2): Lambda<Unit>(3), Function3<androidx.compose.foundation.lazy.c_2, n_2, Int, Unit> {
    /**
     * Header composable for one lazy-list item. It reads currentFuncState three times, for type,
     * value2 and name.
     */
    override fun invoke(itemScope: androidx.compose.foundation.lazy.c_2, composer: n_2, changed: Int) {
        // The body is skipped only when the change bits match the skip pattern and composer.t() is
        // true.
        if ((changed and 0x51) == 16 && composer.t()) {
            composer.A()
            return
        }
        if (androidx.compose.runtime.q_2.I())  {
            androidx.compose.runtime.q_2.R(-1823128486, changed, -1, "com.rallato.app.component.washdetail.CookHoodParamSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CookHoodParamSheet.kt:114)")
        }
        val modifier: j = j.a_5
        val arrangement = e_2.a.g()
        val alignment = androidx.compose.ui.c_2.a
        val columnPolicy = androidx.compose.foundation.layout.p_2.a(arrangement, alignment.start, composer, 0)
        val keyHash = k_2.a(composer, 0)
        val localMap = composer.F()
        val materialized = androidx.compose.ui.h_2.e(composer, modifier)
        val uiNode = g_2.f0
        val countDownLatch = uiNode.constructor
        // The same node sequence is used for the column here and the box below. The four s() calls
        // are matched by Q() calls in reverse order.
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
        // The key hash is rewritten only on the m() branch or when the stored value differs, so an
        // unchanged hash costs no write.
        if (updater.m() || updater.f() != keyHash) {
            updater.K(keyHash)
            updater.R(keyHash, setCompositeKeyHash)
        }
        i4_2.c(updater, materialized, uiNode.setModifier)
        val columnScope = s_2.a
        // Spacing in the column, top to bottom: 30, title, 10, minutes, 20, description box, 20.
        androidx.compose.foundation.layout.t1_2.a(r1_2.h(modifier, h_2.g(30f)), composer, 6)
        val type = readCurrentFunc(currentFuncState).type
        val sp = x_2.g(18)
        val w500: a0_2 = a0_2.b.w500
        b3_2.b(type, 
            columnScope.b(modifier, alignment.centerHorizontally),
            x1_2.b.getBlack_0d7_KjU(),
            sp,
            null,
            w500,
            null,
            0L,null,null,0L,0,false,0,0,null,null,composer,200064,0,131024)
        androidx.compose.foundation.layout.t1_2.a(r1_2.h(modifier, h_2.g(10f)), composer, 6)
        // This e() group is closed by P() whether or not the minutes line is drawn.
        composer.e(-1062176550)
        // The remaining time is hidden while the device is working.
        if (!isWorking) {
            // A value2 of 0 is shown as "--", so it reads "--分钟". A value of 45 reads "45分钟".
            var countDownLatch = if (readCurrentFunc(currentFuncState).value2 == 0L) "--" else "${readCurrentFunc(currentFuncState).value2}"
            countDownLatch += "分钟"
            val sp2 = x_2.g(14)
            b3_2.b(countDownLatch, 
                columnScope.b(modifier, alignment.centerHorizontally),
                ThemeColors.BlackP50.color(),
                sp2,
                null,
                null,
                null,
                0L,null,null,0L,0,false,0,0,null,null,composer,3072,0,131056)
        }
        composer.P()
        androidx.compose.foundation.layout.t1_2.a(r1_2.h(modifier, h_2.g(20f)), composer, 6)
        // The description box fills the width and is bounded by 64 and 128 dp, with 12 dp corners.
        val boxModifier = androidx.compose.foundation.e_2.c(r1_2.i(r1_2.g(modifier, 0.0f, 1, null), h_2.g(64f),
            h_2.g(128f)), ThemeColors.BlackP3.color(), u.g_2.c(h_2.g(12f)))
        val boxPolicy = i_2.h(alignment.topStart, false)
        val boxKeyHash = k_2.a(composer, 0)
        val boxLocalMap = composer.F()
        val boxMaterialized = androidx.compose.ui.h_2.e(composer, boxModifier)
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
        val desc = readCurrentFunc(currentFuncState).name
        val sp3 = x_2.g(14)
        b3_2.b(desc, e1_2.i(modifier, h_2.g(16f)), 
            ThemeColors.BlackP50.color(), sp3, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3120, 0, 131056)
        // The first Q() closes the box and the second closes the column. The 20 dp spacer between
        // them belongs to the column.
        composer.Q()
        androidx.compose.foundation.layout.t1_2.a(r1_2.h(modifier, h_2.g(20f)), composer, 6)
        composer.Q()
        if (androidx.compose.runtime.q_2.I())  {
            androidx.compose.runtime.q_2.Q()
        }
    }

}
