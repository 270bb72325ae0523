/*
 * Column content of the home menu. For each string in menuItem, it calls e_2.a with a
 * MenuItemClickAction and a composableLambda wrapping MenuItemContent, both built from the same
 * index. That index therefore ties click routing, icon lookup and label together, so menuIcon must
 * be at least as long as menuItem. Skip handling and trace events follow the same pattern as
 * MenuItemContent.
 */
package com.rallato.app.ui.main

import android.content.Context
import androidx.compose.foundation.layout.r_2
import androidx.compose.material.e_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class RallatoMenuContent(
    private val menuItem: List<String>,
    private val notGrantedPermissions: List<String>,
    private val context: Context,
    private val selecMenuItem: MutableState<Int>,
    private val isShowMenu: MutableState<Boolean>,
    private val menuIcon: List<Int>
) : kotlin.jvm.functions.Function3<r_2, Composer, Int, Unit> {
    override fun invoke(columnScope: r_2, composer: Composer, realIndex: Int) {
        // Skips the whole group when the masked changed bits equal 16 and the composer allows it.
        if ((realIndex and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (isTraceInProgress()) {
            traceEventStart(
                -369603080,
                realIndex,
                -1,
                "com.rallato.app.ui.main.HomeFragmentContent.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:1093)"
            )
        }
        // The order of menuItem fixes what each tap does: position 0 adds a device, 1 scans, 2
        // sorts and 3 opens the virtual welcome screen. Each entry's composableLambda uses the
        // same key, 518647477.
        menuItem.forEachIndexed { index, item ->
            e_2.a(
                MenuItemClickAction(
                    index,
                    notGrantedPermissions,
                    context,
                    selecMenuItem,
                    isShowMenu
                ),
                null,
                false,
                null,
                null,
                composableLambda(composer, 518647477, true, MenuItemContent(menuIcon, index, item)),
                composer,
                196_608,
                30
            )
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
