/*
 * Adapts LoadSeasonCoroutine into a no-argument function that a click handler can hold. The
 * constructor captures a coroutine scope, the view model and five Compose state holders, and each
 * invoke passes them unchanged to that call inside a new coroutine.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches [LoadSeasonCoroutine] in [coroutineScope] when invoked.
 */
class ColorSectionLauncher(
  private val coroutineScope: CoroutineScope,
  private val model: DeviceViewModel,
  private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
  private val currentGroup: MutableState<String>,
  private val sheetTitle: MutableState<String>,
  private val isMultiCheck: MutableState<Boolean>,
  private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // launch returns at once, so invoke neither waits for the work nor cancels a coroutine
        // started by an earlier call; two quick calls each run it.
        coroutineScope.launch { LoadSeasonCoroutine(
          model = model,
          wardroList = wardroList,
          currentGroup = currentGroup,
          sheetTitle = sheetTitle,
          isMultiCheck = isMultiCheck,
          openBottomSheet = openBottomSheet,
        ) }
    }
}
