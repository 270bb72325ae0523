/*
 * Adapts ColorSectionLoadTask into a no-argument function. The constructor captures a coroutine
 * scope, the view model and the five state holders the task writes, and each invoke hands them to
 * the task inside a new coroutine in that scope.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches [ColorSectionLoadTask] in [coroutineScope] when invoked.
 */
class ColorSectionLoader(
  private val coroutineScope: CoroutineScope,
  private val model: DeviceViewModel,
  private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
  private val currentGroup: MutableState<String>,
  private val sheetTitle: MutableState<String>,
  private val isMultiCheck: MutableState<Boolean>,
  private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Each call starts a separate coroutine and returns at once. Two quick calls run the task
        // twice, which flips the sheet flag twice if both find the label list present.
        coroutineScope.launch { ColorSectionLoadTask(
          model = model,
          wardroList = wardroList,
          currentGroup = currentGroup,
          sheetTitle = sheetTitle,
          isMultiCheck = isMultiCheck,
          openBottomSheet = openBottomSheet,
        ) }
    }
}
