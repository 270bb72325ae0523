/*
 * On each call, derives two values from the coordinates through w_2.e with g_2.m and g_2.n, and
 * converts each to Int. It then combines them through z0.p_2.a and o_2.b and stores the result in
 * tipsPosition.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.v_2
import androidx.compose.ui.layout.w_2

import h0.g_2

import z0.o_2

class TipsLayoutListener(private val tipsPosition: MutableState<Any?>) : (v_2) -> Unit {
    override fun invoke(coordinates: v_2) {
        tipsPosition.value = o_2.b(
            z0.p_2.a(
                g_2.m(w_2.e(coordinates)).toInt(),
                g_2.n(w_2.e(coordinates)).toInt()
            )
        )
    }
}
