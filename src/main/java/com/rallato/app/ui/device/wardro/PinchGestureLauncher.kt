package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToUp

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothItem

/**
 * Runs the pinch-zoom gesture detection that switches the photo grid between
 * 3, 5 and 8 columns.
 *
 * @param activity Host activity whose `groupPhotos` is called when the photos are regrouped.
 * @param alphas Photo fade alpha; set to 0.4f on pinch, 1.0f on gesture end.
 * @param isScaling Flag toggled around potential pinch-zoom gestures.
 * @param accumulatedScale Running pinch delta accumulated across multiple events.
 * @param scaleHandled Whether the current pinch-zoom gesture already triggered a layout change.
 * @param columns Requested photo grid column count.
 * @param photoList State holding all cloth photos for re-grouping.
 * @param groupedPhotos Snapshot list of grouped photos consumed by the grid.
 * @param isLarge Set to the opposite of [isSmall] when zooming out.
 * @param isSmall Set to the opposite of [isLarge] when zooming in.
 * @param isMultiCheck While true, no gestures are detected.
 */
class PinchGestureLauncher(
    private val activity: CloakroomActivity,
    private val alphas: MutableState<Float>,
    private val isScaling: MutableState<Boolean>,
    private val accumulatedScale: MutableState<Float>,
    private val scaleHandled: MutableState<Boolean>,
    private val columns: MutableState<Int>,
    private val photoList: MutableState<SnapshotStateList<ClothItem>>,
    private val groupedPhotos: SnapshotStateList<Pair<CloakroomActivity.TitleSection, List<ClothItem>>>,
    private val isLarge: MutableState<Boolean>,
    private val isSmall: MutableState<Boolean>,
    private val isMultiCheck: MutableState<Boolean>,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(
        scope: PointerInputScope,
    ) {
        // isMultiCheck is read once, before the loop starts; turning multi-select on later does
        // not stop a loop that is already running.
        if (CloakroomActivity.readFlagStateFetch(isMultiCheck)) {
            return
        }
        // This loop never exits by itself; it runs until the surrounding coroutine is cancelled.
        scope.awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent()
                val changes = event.changes
                // Only events with exactly two changes count as a pinch. Events with one or three
                // changes skip straight to the all-changes check below.
                if (changes.size == 2) {
                    CloakroomActivity.writeFloatStateWrapper(alphas, 0.4f)
                    CloakroomActivity.writeFlagStateWrapper(isScaling, true)
                    // One is subtracted so a neutral value of 1 adds nothing. A value of 1.03 adds
                    // 0.03.
                    val scaleFactor = event.calculateZoom() - 1f
                    // The delta adds up across events. For example, 0.02 per event passes the 0.05
                    // threshold on the third event (0.06).
                    CloakroomActivity.writeFloatStateLookup(accumulatedScale, CloakroomActivity.readFloatStateLookup(accumulatedScale) + scaleFactor)
                    LogHelper.loge("accumulatedScale ========  $scaleFactor    ${CloakroomActivity.readFloatStateLookup(accumulatedScale)}")
                    // scaleHandled allows at most one column step per gesture, however far the
                    // fingers keep moving.
                    if (!CloakroomActivity.readFlagStateAlias(scaleHandled)) {
                        // A positive sum steps to fewer columns: 8 to 5, or 5 to 3. At 3 columns
                        // the count stays put, but the flags below are still written.
                        if (CloakroomActivity.readFloatStateLookup(accumulatedScale) > 0.05f) {
                            when (CloakroomActivity.readIntStateWrapper(columns)) {
                                5 -> {
                                    CloakroomActivity.writeIntStateWrapper(columns,3)
                                    // columns is set to 3 before regrouping, and the grouping is
                                    // called with true.
                                    val result: Map<CloakroomActivity.TitleSection, MutableList<ClothItem>> = activity.groupPhotos(
                                        CloakroomActivity.readSnapshotListPass(photoList),
                                        true
                                    )
                                    // Clearing before addAll means the grid never holds old and
                                    // new groups together.
                                    groupedPhotos.clear()
                                    val sorted: List<Map.Entry<CloakroomActivity.TitleSection, MutableList<ClothItem>>> = result
                                        .entries
                                        .sortedWith(SortIndexComparatorFirst())
                                    groupedPhotos.addAll( sorted.map { Pair(it.key, it.value) } )

                                }
                                8 -> CloakroomActivity.writeIntStateWrapper(columns, 5)
                            }
                            // isSmall is derived from the current isLarge, so the two flags move
                            // in step.
                            CloakroomActivity.writeFlagStateCheck(isSmall, !CloakroomActivity.readFlagStateCurrent(isLarge))
                            // The sum is reset after a step so a later gesture starts again from
                            // zero.
                            CloakroomActivity.writeFloatStateLookup(accumulatedScale, 0f)
                            CloakroomActivity.writeFlagStateRaw(scaleHandled, true)
                        } else  if (CloakroomActivity.readFloatStateLookup(accumulatedScale) < -0.05f) {
                            // A negative sum steps to more columns: 3 to 5, or 5 to 8. At 8
                            // columns the count stays put.
                            when (CloakroomActivity.readIntStateWrapper(columns)) {
                                5 -> CloakroomActivity.writeIntStateWrapper(columns, 8)
                                3 -> {
                                    // On this path the regrouping (with false) happens before
                                    // columns changes to 5.
                                    val result = activity.groupPhotos(
                                        CloakroomActivity.readSnapshotListPass(photoList),
                                        false
                                    )
                                    groupedPhotos.clear()
                                    val sorted: List<Map.Entry<CloakroomActivity.TitleSection, MutableList<ClothItem>>> =  result
                                        .entries
                                        .sortedWith(SortIndexComparatorSecond())
                                    groupedPhotos.addAll(sorted.map { Pair(it.key, it.value) } )
                                    CloakroomActivity.writeIntStateWrapper(columns,5)
                                }
                            }
                            CloakroomActivity.writeFlagStateSample(isLarge, !CloakroomActivity.readFlagStateCheck(isSmall))
                            CloakroomActivity.writeFloatStateLookup(accumulatedScale, 0f)
                            CloakroomActivity.writeFlagStateRaw(scaleHandled, true)
                        }
                    }
                }
                // This check runs for every event, two-change or not. When all changes satisfy
                // p_2.c, the gesture state resets and scaleHandled is cleared so the next pinch
                // can step again.
                if (event.changes.all { it.changedToUp() }) {
                    CloakroomActivity.writeFloatStateLookup(accumulatedScale, 0f)
                    LogHelper.loge("fingur have hadup =========   ${CloakroomActivity.readFloatStateLookup(accumulatedScale)}")
                    CloakroomActivity.writeFloatStateWrapper(alphas, 1f)
                    CloakroomActivity.writeFlagStateWrapper(isScaling, false)
                    CloakroomActivity.writeFlagStateRaw(scaleHandled, false)
                }
            }
        }
    }
}
