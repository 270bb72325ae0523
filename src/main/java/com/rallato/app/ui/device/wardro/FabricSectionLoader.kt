/*
 * Adapts FabricSectionLoadTask into a no-argument function. The constructor captures a coroutine
 * scope, the view model and the six state holders the task writes, including isShowEdit, and each
 * invoke forwards them to the task in a new coroutine.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches [FabricSectionLoadTask] in [coroutineScope] when invoked.
 */
class FabricSectionLoader(
  private val coroutineScope: CoroutineScope,
  private val model: DeviceViewModel,
  private val wardroList: MutableState<SnapshotStateList<WardrobeLabelClone>>,
  private val currentGroup: MutableState<String>,
  private val sheetTitle: MutableState<String>,
  private val isShowEdit: MutableState<Boolean>,
  private val isMultiCheck: MutableState<Boolean>,
  private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // launch returns immediately; invoke neither waits for the task nor cancels one started
        // earlier, so repeated taps each clear, refill and toggle.
        coroutineScope.launch { FabricSectionLoadTask(
          model = model,
          wardroList = wardroList,
          currentGroup = currentGroup,
          sheetTitle = sheetTitle,
          isShowEdit = isShowEdit,
          isMultiCheck = isMultiCheck,
          openBottomSheet = openBottomSheet,
        ) }
    }
}
