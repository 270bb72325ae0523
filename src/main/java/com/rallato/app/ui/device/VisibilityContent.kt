/*
 * Builds the bottom sheet body of the fridge detail screen from state the caller owns, delegating
 * every piece of UI to composables on the activity. The expanded slot holds the house sheet and
 * the collapsed slot holds the add bar. Both slots receive the same expansion flag, progress,
 * previous progress and toggle, read from the shared scaffold state, so they stay in step as the
 * sheet moves. Child callbacks write back into the MutableState fields rather than keeping their
 * own copies.
 */
package com.rallato.app.ui.device

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.egoriku.animatedbottomsheet.extension.getSheetProgress
import com.rallato.app.model.FridgeDetailState

/**
 * Stores references only; the MutableState values belong to the caller and are read during
 * composition, so writes made by the children show up on the next recomposition.
 */
class VisibilityContent(
    private val activity: FridgeDetailActivity,
    private val scaffoldState: BottomSheetScaffoldState,
    private val previousProgress: MutableState<Float>,
    private val sheetToggle: () -> Unit,
    private val bottomSheetScrollEnabled: MutableState<Boolean>,
    private val isBottomVisible: MutableState<Boolean>,
    private val startExitAnimation: MutableState<Boolean>,
    private val currentHouse: MutableState<FridgeDetailState>,
) {
    /**
     * Declared as an AnimatedVisibilityScope extension, so it can only be called from inside an
     * AnimatedVisibility content lambda.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        activity.SheetContent {
            // Progress is recomputed from scaffoldState on every composition rather than cached,
            // so it tracks the sheet as it is dragged.
            activity.SheetExpanded(
                isExpanded = scaffoldState.bottomSheetState.isExpanded,
                progress = getSheetProgress(scaffoldState),
                sheetState = scaffoldState.bottomSheetState,
                previousProgress = previousProgress.value,
                sheetToggle = sheetToggle
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Transparent),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Scroll enablement is a two-way binding: the sheet reads the current value
                    // and reports changes through the callback into the shared state.
                    activity.FridgeHouseSheet(
                        sheetToggle = sheetToggle,
                        isScrollEnabled = bottomSheetScrollEnabled.value,
                        onScrollEnabledChange = { bottomSheetScrollEnabled.value = it },
                        onExitAnimation = {
                            if (isBottomVisible.value) {
                                // The exit animation flag is raised only while isBottomVisible is
                                // true; otherwise the callback does nothing.
                                startExitAnimation.value = true
                            }
                        },
                        scaffoldState.bottomSheetState,
                        getSheetProgress(scaffoldState),
                        previousProgress.value,
                        currentHouse.value,
                    )
                }
            }

            // The collapsed slot takes the same inputs as the expanded one, so both react to the
            // same progress value.
            activity.SheetCollapsed(
                isExpanded = scaffoldState.bottomSheetState.isExpanded,
                progress = getSheetProgress(scaffoldState),
                sheetState = scaffoldState.bottomSheetState,
                previousProgress = previousProgress.value,
                sheetToggle = sheetToggle
            ) {
                activity.PersonalAddBar(sheetToggle = sheetToggle)
            }
        }
    }
}
