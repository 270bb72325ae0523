package com.rallato.app.ui.device.wardro

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.component.SectionData2
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

/**
 * Fills the bought and unbought label sections, moves the pager to the activity's cloth, and
 * derives the buy switch, AI switch and image URL from the current cloth.
 */
class ClothDetailLoader(
    private val model: DeviceViewModel,
    private val tabs: List<BottomBarModel>,
    private val activity: MultiCloakClothDetailActivity,
    private val pagerState: PagerState, // 显示衣服
    private val context: Context,
    private val sectionList: MutableState<SnapshotStateList<SectionData2>>,
    private val currentCloth: MutableState<ClothItem>,
    private val buySectionList: MutableState<SnapshotStateList<SectionData2>>,
    private val unBuySectionList: MutableState<SnapshotStateList<SectionData2>>,
    private val buySwitchValue: MutableState<Long>,
    private val aiSwitchValue: MutableState<Int>,
    private val singlePhotoUri: MutableState<Uri?>,
    private val imgUrl: MutableState<String>,
) {
    @Suppress("SameParameterValue")
    suspend operator fun invoke() {
        LogHelper.loge("第一个Unit方法")


        // Cleared first so a repeated run does not append to sections left from an earlier one.
        setSnapshotListE(sectionList).clear()
        // 重点 !!!
        model.loadLabelList(tabs[1].route, "bought")
        if (activity.clothItem.clothId.isNotEmpty()) {
            setClothState(currentCloth, activity.clothItem)
            // indexOfFirst gives -1 when the cloth is not in the list, so coerceAtLeast(0) falls
            // back to the first page.
            val index = AppHelper.uploadLocalClothList.indexOfFirst { it.clothId == activity.clothItem.clothId }.coerceAtLeast(0)
            pagerState.animateScrollToPage(index)
            LogHelper.loge("index ============ $index")
        }
        LogHelper.loge("sectionList ============ ${model.userState.user.wardrobe_label_list.isPresent}")
        LogHelper.loge("currentCloth ============ ${getClothState(currentCloth)}")
        LogHelper.loge("clothList ============ ${AppHelper.uploadLocalClothList}")
        if (model.userState.user.wardrobe_label_list.isPresent) {
            for (clothMap in model.userState.user.wardrobe_label_list.get()) {
                // A missing name becomes "没名字" and missing data an empty list.
                setSnapshotListE(sectionList).add(
                    SectionData2(
                        name = if (clothMap.name.isPresent) clothMap.name.get() else "没名字",
                        data = (if (clothMap.data.isPresent) clothMap.data.get() else listOf()).map { WardrobeLabelClone.transform(it) }.toMutableStateList()
                    )
                )
                getSnapshotListG(buySectionList) += setSnapshotListE(sectionList)
            }
        }

        // 重点 !!!
        model.loadLabelList(tabs[2].route, "unBought")
        if (model.userState.user.wardrobe_label_list.isPresent) {
            for (clothMap in model.userState.user.wardrobe_label_list.get()) {
                getSnapshotListH(unBuySectionList).add(
                    SectionData2(
                        name = if (clothMap.name.isPresent) clothMap.name.get() else "没名字",
                        data = (if (clothMap.data.isPresent) clothMap.data.get() else listOf()).map { WardrobeLabelClone.transform(it) }.toMutableStateList()
                    )
                )
            }
        }
        // The switch is 1 only when the first bought section holds the current cloth's category
        // code. No sections gives 0.
        if (getSnapshotListG(buySectionList).firstOrNull()?.data?.firstOrNull { it.code == getClothState(currentCloth).category.code } != null) {
            setLongStateA(buySwitchValue, 1)
        } else {
            setLongStateA(buySwitchValue, 0)
        }
        setIntStateA(aiSwitchValue,getClothState(currentCloth).aiFlag.toInt())

        // With an empty photoUrl nothing is downloaded and singlePhotoUri keeps its value.
        if (getClothState(currentCloth).photoUrl.isNotEmpty()) {
            val uri = AppHelper.downloadImage(getClothState(currentCloth).photoUrl, context = context)
            setUriState(singlePhotoUri, uri)
        }
        setImageUrl(
            imgUrl,
            if (getIntStateB(aiSwitchValue) == 0) {
                getClothState(currentCloth).thumbUrl
            } else {
                getClothState(currentCloth).photoUrl
            }
        )
    }

}
