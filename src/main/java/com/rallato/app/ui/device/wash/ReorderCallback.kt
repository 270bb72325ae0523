/*
 * Applies a drag from the reorderable list to the user-mode list: it logs both positions, moves
 * the entry, then writes the list back through the companion setter.
 */
package com.rallato.app.ui.device.wash

import com.rallato.app.ui.device.wash.WashModeListActivity.Companion.getStateStorageBackupDelegate
import com.rallato.app.ui.device.wash.WashModeListActivity.Companion.setStateStorageDelegate
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceModeClone
import org.burnoutcrew.reorderable.ItemPosition

internal class ReorderCallback(private val usermodeListDelegate: MutableState<SnapshotStateList<DeviceModeClone>>) : (ItemPosition, ItemPosition) -> Unit {
  override fun invoke(from: ItemPosition, to: ItemPosition) {
    getStateStorageBackupDelegate(usermodeListDelegate).run {
      LogHelper.loge("from = $from  to = $to")
      // removeAt runs before add, so the index `to` counts positions after removal; moving index 0
      // to 2 in [A, B, C] gives [B, C] and then [B, C, A].
      add(to.index, removeAt(from.index))
      setStateStorageDelegate(usermodeListDelegate, this) }
  }
}
