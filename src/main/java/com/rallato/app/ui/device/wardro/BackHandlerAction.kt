/*
 * Handles a back press: in multi-select mode it leaves that mode and clears every selection,
 * otherwise it finishes the activity.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.ClothItem

class BackHandlerAction(private val groupedPhotos: SnapshotStateList<Pair<CloakroomActivity.TitleSection, List<ClothItem>>>, private val activity: CloakroomActivity, private val isMultiCheck: MutableState<kotlin.Boolean>, private val selectedClothCount: MutableState<kotlin.Int>) : Function0<Unit> {
  override operator fun invoke() {
    if(isMultiCheck.value) {
      isMultiCheck.value = false
      selectedClothCount.value = 0
      // map is used only for its side effect, setting isChecked to false on every ClothItem in
      // every group; the lists it returns are discarded.
      groupedPhotos.map {
        it.second.map {
          it.isChecked = false
        }
      }
    } else {
      activity.finish()
    }
  }
}
