/*
 * Builds the app's root screen: a scaffold whose bottom bar switches between three tab routes in a
 * NavHost, plus two pop-ups laid over it. A tab change comes either from a tap on the bar or from
 * the counter LiveData on CounterViewModel.INSTANTCE, which a LaunchedEffect turns into the same
 * navigate call. The home screen drives the shared state: it sets the bar's height target and
 * hands in dialog content and visibility flags, which the two PopUpBack calls read. The scaffold
 * and both pop-ups share one Box, so the pop-ups, placed later, draw over the scaffold.
 */
package com.rallato.app.ui.main

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomAppBar
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.rallato.app.component.PopUpBack
import com.rallato.app.model.tabItems
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.CounterViewModel

@Composable
fun RallaToApp() {
    val navController = rememberNavController()
    val items = tabItems

    var bottomBarHeight by remember { mutableStateOf(56f.dp) } // 固定初始高度
    // The bar's height animates over 200 ms toward bottomBarHeight, so hiding it slides down to 0
    // dp instead of jumping.
    val height by animateDpAsState(bottomBarHeight, animationSpec = tween(200))
    // observeAsState(0) yields index 0 until the LiveData emits; the value indexes items, so it
    // must stay inside the list's bounds.
    val tabIndex by CounterViewModel.INSTANTCE.counter.observeAsState(0)

    val currentActivity = LocalContext.current
    val selectedIndex by remember { mutableStateOf(0) }

    val lifecycle = (LocalContext.current as? LifecycleOwner)?.lifecycle

    var isConfirmDialogVisible by remember { mutableStateOf(false) }
    var isAppointDialogVisible by remember { mutableStateOf(false) }

    // Holds a composable lambda supplied by the home screen; while it is null the confirm pop-up
    // has nothing to show even when its flag is true.
    var confirmDialogContent by remember { mutableStateOf<(@Composable () -> Unit)?>(null) }
    var appointDialogContent by remember { mutableStateOf<(@Composable () -> Unit)?>(null) }

    // Reruns whenever tabIndex changes, including its first value when this screen enters
    // composition.
    LaunchedEffect(tabIndex) {
        // Skips navigation until the NavHost has placed a first entry on the back stack, so no
        // navigate call is made before the graph exists.
        if (navController.currentBackStackEntry != null) {
            val route = items[tabIndex].route
            navController.navigate(route) {
                // Popping up to and including the start destination leaves only the chosen tab on
                // the stack, so back leaves the screen rather than replaying tab history;
                // launchSingleTop avoids a second copy of a tab that is already showing.
                popUpTo(navController.graph.startDestinationId) {
                    inclusive = true
                }
                launchSingleTop = true
            }
        }
    }

    Box(Modifier.fillMaxSize()) {
        Scaffold(
            bottomBar = {
                BottomAppBar(
                    Modifier
                        .height(height)
                        .background(RustColors.toComposeColor(JIColor.White())),
                    backgroundColor = RustColors.toComposeColor(JIColor.White())
                ) {
                    items.forEach { item ->
                        val navBackStackEntry by navController.currentBackStackEntryAsState()
                        val currentRoute = navBackStackEntry?.destination?.route
                        BottomNavigationItem(
                            selected = (item.route == currentRoute),
                            onClick = {
                                navController.navigate(item.route) {
                                    // Uses the same stack rules as the counter-driven navigation
                                    // above, so a tap and a counter change leave an identical back
                                    // stack.
                                    popUpTo(navController.graph.startDestinationId) {
                                        inclusive = true
                                    }
                                    launchSingleTop = true
                                }
                            },
                            icon = {
                                Image(
                                    painter = painterResource(id = if (item.route == currentRoute) item.selectedId else item.unSelectedId),
                                    contentDescription = item.name,
                                    modifier = Modifier
                                        .padding(bottom = 4.dp)
                                        .size(24.dp)
                                )
                            }
                        )
                    }
                }
            }
        ) { innerPadding ->
            NavHost(
                navController, startDestination = items[0].route,
                Modifier
                    .padding(innerPadding)
            ) {
                composable(items[0].route) {
                    // onHeightChange turns any positive height into 56 dp and zero or a negative
                    // value into 0 dp; for example 120 shows the bar and 0 hides it.
                    HomeScreen(
                        onHeightChange = { height ->
                            bottomBarHeight = if (height > 0) 56f.dp else 0.dp
                        },
                        onShowDialog = { content -> confirmDialogContent = content },
                        onShowAppointDialog = { content -> appointDialogContent = content },
                        onDialogStatus = { isConfirmDialogVisible = it },
                        onAppointDialogStatus = { isAppointDialogVisible = it }
                    )
                }
                // The second and third tabs take fixed content lambdas from
                // ComposableSingletonsRallatoApp and receive none of the home screen's callbacks.
                composable(items[1].route, content = ComposableSingletonsRallatoApp.lambda1)
                composable(items[2].route, content = ComposableSingletonsRallatoApp.lambda2)
            }
        }

        // Dismissing only clears the visibility flag; the last content stays stored and is reused
        // the next time the flag is set.
        PopUpBack(isShow = isConfirmDialogVisible, onDismiss = {
            isConfirmDialogVisible = false
        }) {
            confirmDialogContent?.invoke()
        }


        // The appoint pop-up follows the same rules with its own flag and content, so both can be
        // open together, with this later one drawn on top.
        PopUpBack(isShow = isAppointDialogVisible, onDismiss = {
            isAppointDialogVisible = false
        }) {
            appointDialogContent?.invoke()
        }
    }
}
