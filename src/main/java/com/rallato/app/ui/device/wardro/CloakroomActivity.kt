package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.launch

class CloakroomActivity {

    /**
     * On every resume, rechecks permissions, resets all filters to checked and reloads the
     * wardrobe clothes into the photo list and its groups.
     */
    class ResumeLifecycleObserver(
        private val activity: CloakroomActivity,
        private val model: DeviceViewModel,
        private val groupedPhotos: SnapshotStateList<Any>,
        private val photoListState: MutableState<SnapshotStateList<ClothItem>>
    ) :
        LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    activity.setPermissionDialogShown(false)
                    // 0 is PERMISSION_GRANTED, so only permissions still denied are kept;
                    // rechecked on resume because they can change while the activity is in the
                    // background.
                    activity.setMissingPermissions(activity.permissions.filter {
                        ContextCompat.checkSelfPermission(
                            activity,
                            it
                        ) != 0
                    })

                    if (AppHelper.filterAllDataList.isNotEmpty()) {
                        // Re-checks every filter, so returning to the screen always shows the
                        // unfiltered set.
                        AppHelper.filterAllDataList.forEach {
                            it.checked.value = true
                        }
                    }
                    // Runs in lifecycleScope, so the load is cancelled if the activity is
                    // destroyed.
                    activity.lifecycleScope.launch {
                        //加载衣柜数据
                        val wardroCode = AppSession.INSTANTCE.wardroCode
                        // The session holds codes comma-separated: "A,B" becomes ["A", "B"], and
                        // "A" becomes ["A"].
                        activity.setWardroCodes(
                            if (wardroCode.contains(",")) {
                                wardroCode.split(",").toMutableList()
                            } else {
                                mutableListOf(
                                    wardroCode
                                )
                            }
                        )
                        model.loadWardrobeClothes(activity.getWardroCodes(),  emptyList(),  emptyList(),  emptyList(),  emptyList(),  emptyList())
                        if (model.currentState().user.wardrobe_clothes_list.isPresent) {
                            val list = model.currentState().user.wardrobe_clothes_list.get()
                            // If the result is absent or empty, the previous photos and groups
                            // stay as they were.
                            if (list.isNotEmpty()) {
                                // Both lists are cleared before refilling so repeated resumes
                                // don't duplicate entries.
                                readSnapshotListPass(photoListState).clear()
                                groupedPhotos.clear()
                                readSnapshotListPass(photoListState).addAll(
                                    (
                                            if (model.currentState().user.wardrobe_clothes_list.isPresent) model.currentState().user.wardrobe_clothes_list.get() else emptyList()
                                            ).map { item -> ClothItem.factory.transform(item) })
                                // Groups are built from the refreshed photo list and stored as
                                // (key, value) pairs in SortIndexComparatorAlt order.
                                groupedPhotos.addAll(
                                    activity.groupPhotos(readSnapshotListPass(photoListState), isDescending = true)
                                        .entries
                                        .sortedWith(SortIndexComparatorAlt())
                                        .map { entry ->
                                            Pair(entry.key, entry.value)
                                        }
                                )
                                for (entry in groupedPhotos) {
                                    LogHelper.loge("groupedPhotos ========= $entry")
                                }
                            }

                        }
                    }

                }

                else -> {}
            }
        }
    }
}
