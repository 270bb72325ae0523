/*
 * Rebuilds the label sections of the cloth detail screen and loads the cloth passed to the
 * activity. It clears sectionList, asks the view model to load labels for the first tab, then
 * copies the user's wardrobe label list into SectionData2 entries. When the passed cloth has an
 * id, it sets currentCloth, the AI switch and imgUrl. Finally the original image is downloaded
 * into singlePhotoUri.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.component.SectionData2
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.WardrobeClothItemClone
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

suspend fun sectionLoadCoroutine(
    model: DeviceViewModel,
    tabs: List<BottomBarModel>,
    activity: SingleCloakClothDetailActivity,
    context: Context,
    sectionList: MutableState<SnapshotStateList<SectionData2>>,
    currentCloth: MutableState<WardrobeClothItemClone>,
    aiSwitchValue: MutableState<Int>,
    imgUrl: MutableState<String>,
    singlePhotoUri: MutableState<Uri?>
) {

    // 清空数据
    sectionList.value.clear()

    // tabs must be non-empty, because tabs[0] throws on an empty list.
    model.loadWardrobeLabels(tabs[0].route, "bought")

    val transCloth = activity.getClothItem()

    if (transCloth.id.isNotEmpty()) {
        currentCloth.value = transCloth
        aiSwitchValue.value = transCloth.displayType.toInt()
        LogHelper.loge("transCloth.displayType ====== ${transCloth.displayType}    ${aiSwitchValue.value}")

        // displayType 0 shows the AI image; any other value, such as 1, shows the original.
        imgUrl.value = if (transCloth.displayType == 0L) currentCloth.value.aiImageUrl else currentCloth.value.imageUrl

    }

    val wardrobeLabels = model.uiState.user.wardrobe_label_list

    // 获取标签数据
    LogHelper.loge("sectionList ============ ${model.uiState.user.wardrobe_label_list.isPresent}")
    LogHelper.loge("currentCloth ====== ${currentCloth.value}")


    wardrobeLabels.apply {

        if (wardrobeLabels.isPresent) {
            wardrobeLabels.get().forEach {
                // A label without a name gets a placeholder header, and a label without data
                // becomes an empty section.
                sectionList.value.add(
                    SectionData2(
                        headerText = if (it.name.isPresent) it.name.get() else "没名字",
                        items = (if (it.data.isPresent) it.data.get() else arrayListOf()).map { item ->
                            WardrobeLabelClone.transform(
                                item
                            )
                        }.toMutableStateList()
                    )
                )
            }
        }

    }

    // This uses imageUrl, not imgUrl, so the downloaded file is the original image even while the
    // AI one is displayed.
    if (currentCloth.value.imageUrl.isNotEmpty()) {
        val filePath = currentCloth.value.imageUrl

        singlePhotoUri.value = AppHelper.downloadImage(filePath, context)
    }

}
