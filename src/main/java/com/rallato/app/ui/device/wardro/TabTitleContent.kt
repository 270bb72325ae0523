/*
 * Takes a composer and a changed mask. When the first check holds, it calls composer.A() and does
 * nothing else. Otherwise it passes the tab's name, the JIColor.BlackDesc60 color resolved by
 * RustColors, and x_2.g(10) into b3_2.b together with the composer and fixed remaining arguments.
 * That call is bracketed by q_2 calls made only when q_2.I() returns true.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material.b3_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.q_2
import com.rallato.app.model.BottomBarModel
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import z0.x_2

class TabTitleContent(
    private val tab: BottomBarModel
) : (n_2, Int) -> Unit {
    override fun invoke(composer: n_2, changed: Int) :Unit{
        if ((changed and 0xb) == 2 && composer.t()) {
            composer.A()
        } else {
            if (q_2.I()) {
                q_2.R(
                    1986385541,
                    changed,
                    -1,
                    "com.rallato.app.ui.device.wardro.CloakFilterResultActivity.FilterResultContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CloakFilterResultActivity.kt:579)"
                )
            }
            b3_2.b(
                tab.name,
                null,
                RustColors.colorOf(JIColor.BlackDesc60()),
                x_2.g(10),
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
                131058
            )
            // q_2.I() is tested again here, so q_2.Q() runs under the same condition as the q_2.R
            // call before b3_2.b.
            if (q_2.I()) {
                q_2.Q()
            }
        }
    }
}
