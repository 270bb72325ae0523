package com.rallato.app.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Navigation destination bodies held as single lambda instances: lambda1 shows MallScreen, lambda2
 * MineScreen.
 */
object ComposableSingletonsRallatoApp {
    @JvmField
    var lambda1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        MallScreen()
    }

    @JvmField
    var lambda2: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        MineScreen()
    }
}
