package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.n0_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.q_2
import androidx.compose.runtime.t1_2
import androidx.compose.ui.j
import com.rallato.app.model.BottomBarModel
import t0.c_2
import z0.h_2

/**
 * Draws a tab's icon, using selectedId only when the tab's route equals the current route.
 */
class TabItemContent(
    private val tab: BottomBarModel,
    private val currentRoute: t1_2
) : (n_2, Int) -> Unit {
    override fun invoke(composer: n_2, changed: Int) :Unit{
        // In this case nothing is drawn and only composer.A() runs.
        if ((changed and 0xb) == 2 && composer.t()) {
            composer.A()
            return
        } else {
            // q_2.R and the closing q_2.Q both depend on q_2.I(), so they must stay paired.
            if (q_2.I()) {
                q_2.R(
                    -1017542936,
                    changed,
                    -1,
                    "com.rallato.app.ui.device.wardro.CloakFilterResultActivity.FilterResultContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CloakFilterResultActivity.kt:565)"
                )
            }
            // tab.name is passed with the icon, and 392 and 120 are passed as the last two
            // arguments.
            n0_2.a(
                c_2.c(
                    if (tab.route == CloakFilterResultActivity.getCurrentRoute(currentRoute)) {
                        tab.selectedId
                    } else {
                        tab.unSelectedId
                    },
                    composer,
                    0
                ),
                tab.name,
                r1_2.q(
                    e1_2.m(j.a_5, 0.0f, h_2.g(10), 0.0f, h_2.g(4), 5, null),
                    h_2.g(24)
                ),
                null,
                null,
                0.0f,
                null,
                composer,
                392,
                120
            )
            if (q_2.I()) {
                q_2.Q()
            }
        }
    }
}
