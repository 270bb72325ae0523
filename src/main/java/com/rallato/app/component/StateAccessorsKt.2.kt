package com.rallato.app.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionResult
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus

// Read/write helpers for the Compose state holders backing delegated properties.
fun setRecord(state: MutableState<DeviceStatus>, status: DeviceStatus) { state.value = status }
/**
 * Returns null when no device app has been set; a read during composition registers a dependency
 * on this state.
 */
fun getModel(state: MutableState<DeviceAppVO?>): DeviceAppVO? = state.value
fun getCount2(state: MutableState<Int>): Int = state.value
/**
 * Assigning value invalidates every composition that read this state, so these setters drive
 * recomposition rather than just storing data.
 */
fun setEnabled2(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setCount2(state: MutableState<Int>, value: Int) { state.value = value }
fun isEnabled2(state: MutableState<Boolean>): Boolean = state.value
fun getPosition(state: MutableState<Int>): Int = state.value
fun setVisible2(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setPosition(state: MutableState<Int>, value: Int) { state.value = value }
fun isVisible2(state: MutableState<Boolean>): Boolean = state.value
fun getOffset(state: MutableState<Int>): Int = state.value
fun setExpanded2(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setOffset(state: MutableState<Int>, value: Int) { state.value = value }
fun isExpanded2(state: MutableState<Boolean>): Boolean = state.value
/**
 * Color is an inline value class, so passing it through these helpers does not change the stored
 * colour.
 */
fun getColorValue(state: MutableState<Color>): Color = state.value
fun isLoading2(state: MutableState<Boolean>): Boolean = state.value
fun setColor(state: MutableState<Color>, value: Color) { state.value = value }
fun isPlaying(state: MutableState<Boolean>): Boolean = state.value
fun isReversed(state: MutableState<Boolean>): Boolean = state.value
fun setReversed(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun getBackgroundColor(state: MutableState<Color>): Color = state.value
fun isPaused(state: MutableState<Boolean>): Boolean = state.value
fun setBackgroundColor(state: MutableState<Color>, value: Color) { state.value = value }
fun setPaused(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setClipped(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun isClipped(state: MutableState<Boolean>): Boolean = state.value
fun isCompleted(state: MutableState<Boolean>): Boolean = state.value
fun setCompleted(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setAutoPlay(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun getTitle(state: MutableState<String>): String = state.value
/**
 * Delegates to getModel, so both observe the same state and the same null case.
 */
fun getCurrentModel(state: MutableState<DeviceAppVO?>): DeviceAppVO? = getModel(state)
fun setTitle(state: MutableState<String>, value: String) { state.value = value }
/**
 * Same write as setEnabled2; readers of either accessor see the change.
 */
fun updateEnabled(state: MutableState<Boolean>, value: Boolean) { setEnabled2(state, value) }
/**
 * LottieCompositionResult.value stays null while the composition is loading or if it failed, so
 * callers must handle null before drawing.
 */
fun getLottieComposition(result: LottieCompositionResult): LottieComposition? = result.value
fun isEnabledState(state: MutableState<Boolean>): Boolean = isEnabled2(state)
/**
 * Reading value subscribes the calling composition to animation progress, so it is invalidated on
 * every frame the animation advances.
 */
fun getProgress(animationState: LottieAnimationState): Float = animationState.value
fun isVisibleState(state: MutableState<Boolean>): Boolean = isVisible2(state)
fun isSelected(state: MutableState<Boolean>): Boolean = state.value
fun updateExpanded(state: MutableState<Boolean>, value: Boolean) { setExpanded2(state, value) }
fun getSubtitle(state: MutableState<String>): String = state.value
fun updateReversed(state: MutableState<Boolean>, value: Boolean) { setReversed(state, value) }
fun setSubtitle(state: MutableState<String>, value: String) { state.value = value }
fun updatePaused(state: MutableState<Boolean>, value: Boolean) { setPaused(state, value) }
fun getIndex(state: MutableState<Int>): Int = state.value
fun updateCompleted(state: MutableState<Boolean>, value: Boolean) { setCompleted(state, value) }
fun setIndex(state: MutableState<Int>, value: Int) { state.value = value }
/**
 * Same read as getProgress, with the same per-frame invalidation of whoever calls it.
 */
fun getCurrentProgress(animationState: LottieAnimationState): Float = getProgress(animationState)
fun isHighlighted(state: MutableState<Boolean>): Boolean = state.value
fun updateSubtitle(state: MutableState<String>, value: String) { setSubtitle(state, value) }
fun setLoading2(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun updateIndex(state: MutableState<Int>, value: Int) { setIndex(state, value) }
