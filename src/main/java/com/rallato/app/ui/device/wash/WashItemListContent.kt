package com.rallato.app.ui.device.wash

import android.content.Context
import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.layout.n1_2
import androidx.compose.foundation.layout.q1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.layout.t1_2
import androidx.compose.foundation.lazy.c_2
import androidx.compose.runtime.f_2
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.q_2
import androidx.compose.ui.h_2
import androidx.compose.ui.j
import androidx.compose.ui.node.g_2
import com.rallato.app.component.washdetail.ModeSettingItems
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceSettingClone

/**
 * Draws one row of the lazy list: the settings in items[index] side by side, each sized from
 * screenWidth minus 56.
 */
internal class WashItemListContent(private val items: List<List<DeviceSettingClone>>, private val screenWidth: Float, private val currentDevice: DeviceAppVO, private val context: Context) : Function4<c_2, Int, n_2, Int, Unit> {
    override fun invoke(scope: c_2, index: Int, composer: n_2, index1: Int) {
        var index1 = index1
        // Bits 0x6 describe scope and bits 0x30 describe index; each pair is filled in only when
        // the caller left it zero.
        if ((index1 and 0x6) == 0) index1 =
            index1 or (if (composer.T(scope)) 0x4 else 0x2)
        if ((index1 and 0x30) == 0) index1 = index1 or
                if (composer.i(index)) 0x20 else 0x10
        // 参数未变化且可跳过时直接跳过本次重组
        if ((index1 and 0x93) == 0x92 && composer.t()) {
            composer.A()
            return
        }
        if (q_2.I()) {
            q_2.R(
                -632812321, index1, -0x1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
            )
        }
        // Each entry of items is one row; an index out of range throws.
        val item = items[index]
        val modifier = e1_2.k(
            j.a_5, z0.h_2.g(20f), 0.0f, 2, null
        )
        val arrangement = e_2.a
        val verticalAlignment = androidx.compose.ui.c_2.a.getTop()
        val measurePolicy = n1_2.b(arrangement.f(), verticalAlignment, composer, 0)
        val compositeKeyHash = k_2.a(composer, 0)
        val localMap = composer.F()
        val materializedModifier = h_2.e(composer, modifier)
        val nodeCompanion = g_2.f0
        val constructorLambda = nodeCompanion.getConstructor()
        if (composer.w() !is f_2) {
            k_2.c()
        }
        composer.s()
        if (composer.m()) {
            composer.o(constructorLambda)
        } else {
            composer.H()
        }
        val updater = i4_2.a(composer)
        i4_2.c(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy())
        i4_2.c(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals())
        val setCompositeKeyHash = nodeCompanion.getSetCompositeKeyHash()
        if (updater.m() || updater.f() != compositeKeyHash) {
            updater.K(compositeKeyHash)
            updater.R(compositeKeyHash, setCompositeKeyHash)
        }
        i4_2.c(updater, materializedModifier, nodeCompanion.getSetModifier())
        val rowScope = q1_2.a
        composer.e(1069944572)
        // An empty inner list still yields a row, with only the trailing 16 spacer after it.
        for (i in item.indices) {
            // 左右间距
            val spacing = z0.h_2.g(56f)
            ModeSettingItems.ModeSettingItem(
                item[i],
                z0.h_2.g(z0.h_2.g(this@WashItemListContent.screenWidth - spacing) / 2),
                WashModeClickAction(this@WashItemListContent.currentDevice, this@WashItemListContent.context, item[i]),
                null,
                null,
                composer, 0x8, 0x18
            )
            // A 16 spacer follows every item, the last one included.
            t1_2.a(r1_2.u(j.a_5, z0.h_2.g(16f)), composer, 0x6)
        }
        composer.P()
        composer.Q()
        // One more 16 spacer is added after the row closes, once per row.
        t1_2.a(r1_2.h(j.a_5, z0.h_2.g(16f)), composer, 0x6)
        if (q_2.I()) {
            q_2.Q()
        }
    }

}
