package com.rallato.app.ui.device.wash

import androidx.compose.foundation.layout.n1_2
import androidx.compose.foundation.layout.p1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.layout.t1_2
import androidx.compose.material.b3_2
import androidx.compose.material.h1_2
import androidx.compose.runtime.f_2
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.c_2
import androidx.compose.ui.j
import androidx.compose.ui.node.g_2

internal class MenuItemContent(
    private val menuIcon: List<Int>,
    private val index: Int,
    private val item: String,
) : (p1_2, n_2, Int) -> Unit {
    override fun invoke(
        rowScope: p1_2,
        composer: n_2,
        changed: Int
    ) {
        // When changed masked with 0x51 equals 16 and composer.t() is true, the body is skipped
        // through composer.A().
        if ((changed and 0x51) == 16 && composer.t()) {
            composer.A()
        } else {
            // The trace start and end calls run only when I() is true, and they must stay paired.
            if (androidx.compose.runtime.q_2.I()) {
                androidx.compose.runtime.q_2.R(
                    -2105352964,
                    changed,
                    -1,
                    "com.rallato.app.ui.device.wash.WashModeListActivity.WashModeContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (WashModeListActivity.kt:1511)"
                )
            }
            val modifier = j.a_5
            // Emit a row node holding the menu icon, a spacer and the label
            val measurePolicy = n1_2.b(androidx.compose.foundation.layout.e_2.a.f(), c_2.a.getTop(), composer, 0)
            val compositeKeyHash = k_2.a(composer, 0)
            val localMap = composer.F()
            val materializedModifier = androidx.compose.ui.h_2.e(composer, modifier)
            val nodeFactory = g_2.f0
            val constructor = nodeFactory.getConstructor()
            if (composer.w() !is f_2) {
                k_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.o(constructor)
            } else {
                composer.H()
            }
            val updater = i4_2.a(composer)
            i4_2.c(updater, measurePolicy, nodeFactory.getSetMeasurePolicy())
            i4_2.c(updater, localMap, nodeFactory.getSetResolvedCompositionLocals())
            val setCompositeKeyHash = nodeFactory.getSetCompositeKeyHash()
            // The key hash is written only when updater.m() is true or the stored f() differs from
            // compositeKeyHash.
            if (updater.m() || updater.f() != compositeKeyHash) {
                updater.K(compositeKeyHash)
                updater.R(compositeKeyHash, setCompositeKeyHash)
            }
            i4_2.c(updater, materializedModifier, nodeFactory.getSetModifier())
            // menuIcon needs an entry for every index used. Otherwise menuIcon[index] throws
            // IndexOutOfBoundsException.
            h1_2.a(t0.c_2.c(menuIcon[index], composer, 0), "icon", r1_2.q(modifier, z0.h_2.g(20)), 0L, composer, 440, 8)
            t1_2.a(r1_2.u(modifier, z0.h_2.g(12)), composer, 6)
            // The 131070 mask marks every parameter after item as defaulted, so only the text is
            // passed.
            b3_2.b(item, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            composer.Q()
            if (androidx.compose.runtime.q_2.I()) {
                androidx.compose.runtime.q_2.Q()
            }
        }
    }
}
