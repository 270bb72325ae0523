package com.rallato.app.ui.device.ice

import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.layout.t1_2
import androidx.compose.foundation.lazy.c_2
import androidx.compose.material.b3_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.j

import z0.h_2
import z0.x_2

/**
 * List header. Emits in order a 60 element, the title at font size 24 with 24 padding, and a 20
 * element. Changing these sizes shifts everything below the header.
 */
object FridgeTitleItem: Function3<c_2, n_2, Int, Unit> {
    override fun invoke(item: c_2, composer: n_2, changed: Int) {
        // When this exit is taken, nothing below is emitted.
        if ((changed and 0x51) == 16 && composer.t()) {
            composer.A()
            return
        }
        // The trace key must match the key used in FridgeDetailSingletons.
        if (androidx.compose.runtime.q_2.I()) {
            androidx.compose.runtime.q_2.R(
                1626730370,
                changed, -1,
                "com.rallato.app.ui.device.ice.ComposableSingletons\$FridgeDetailActivityKt.lambda-1.<anonymous> (FridgeDetailActivity.kt:625)"
            )
        }
        val companion = j.a_5
        t1_2.a(r1_2.h(companion, h_2.g(60)), composer, 6)
        val fontSize = x_2.g(24)
        b3_2.b(
            "冰箱藏室",
            e1_2.k(companion, h_2.g(24), 0.0f, 2, null),
            0L,
            fontSize,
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
            3126,
            0,
            131060
        )
        t1_2.a(r1_2.h(companion, h_2.g(20)), composer, 6)
        if (androidx.compose.runtime.q_2.I()) {
            androidx.compose.runtime.q_2.Q()
        }
    }
}
