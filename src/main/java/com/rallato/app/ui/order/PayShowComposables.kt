/*
 * Exposes one composable lambda that renders PayShowContent with false.
 */
package com.rallato.app.ui.order

import androidx.compose.runtime.Composable

object PayShowComposables {
    val lambda1: @Composable () -> Unit = {
        PayShowContent(false)
    }
}
