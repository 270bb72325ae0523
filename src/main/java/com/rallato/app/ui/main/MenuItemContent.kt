/*
 * Row content for one menu entry. It loads the resource at menuIcon[index] through t0.c_2.c and
 * passes it, with the description "icon", to h1_2.a. It then calls t1_2.a with a width-12 modifier
 * and passes the item text to b3_2.b. The body sits between a skip check and a matched pair of
 * trace events.
 */
package com.rallato.app.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.layout.t1_2
import androidx.compose.material.b3_2
import androidx.compose.material.h1_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import z0.h_2

class MenuItemContent(
    private val menuIcon: List<Int>,
    private val index: Int,
    private val item: String
) : kotlin.jvm.functions.Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(itemScope: RowScope, composer: Composer, realIndex: Int) {
        // When the masked changed bits equal 16 and the composer allows skipping, the whole group
        // is skipped and nothing is emitted.
        if ((realIndex and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        // This start must be paired with the traceEventEnd at the end of the body. Both are
        // guarded by the same check.
        if (isTraceInProgress()) {
            traceEventStart(518647477, realIndex, -1, "com.rallato.app.ui.main.HomeFragmentContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:1150)")
        }
        // index must be valid for menuIcon as well as for the item list the caller iterates.
        val intermediateParam = t0.c_2.c(menuIcon[index], composer, 0)
        val strArr = item
        val modifier = Modifier
        h1_2.a(
            intermediateParam,
            "icon",
            r1_2.q(modifier, h_2.g(20)),
            0L,
            composer,
            440,
            8
        )
        t1_2.a(r1_2.u(modifier, h_2.g(12)), composer, 6)
        b3_2.b(
            strArr,
            null,
            0L,
            0L,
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
            0,
            0,
            131_070
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
