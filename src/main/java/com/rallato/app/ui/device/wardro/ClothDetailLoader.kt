/*
 * Fills the cloth detail screen's state when invoked. It loads the bought and then the unbought
 * wardrobe labels through the view model and turns each label group into a SectionData2. It then
 * selects the activity's cloth and scrolls the pager to it. From that cloth it sets the bought
 * switch, the AI switch, a downloaded photo Uri and the image URL to show. Every result is written
 * into MutableState objects supplied by the caller. PagerPageChangeHandler repeats the cloth,
 * switch and URL steps when the page changes.
 */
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
 * The loader keeps no state of its own. It only reads from and writes into the holders passed to
 * its constructor.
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


        // Both lists are emptied first, so each call rebuilds the bought sections instead of
        // appending to the previous ones.
        setSnapshotListE(sectionList).clear()
        getSnapshotListG(buySectionList).clear()
        // 重点 !!!
        model.loadWardrobeLabels(tabs[1].route, "bought")
        // An empty id skips selecting and scrolling, so currentCloth keeps the value it already
        // had and the later steps use that.
        if (activity.clothItem.id.isNotEmpty()) {
            setClothState(currentCloth, activity.clothItem)
            // indexOfFirst returns -1 when the id is not in uploadLocalClothList, and
            // coerceAtLeast turns that into page 0, so a missing id scrolls to the first page.
            val index = AppHelper.uploadLocalClothList.indexOfFirst { it.id == activity.clothItem.id }.coerceAtLeast(0)
            pagerState.animateScrollToPage(index)
            LogHelper.loge("index ============ $index")
        }
        LogHelper.loge("sectionList ============ ${model.uiState.user.wardrobe_label_list.isPresent}")
        LogHelper.loge("currentCloth ============ ${getClothState(currentCloth)}")
        LogHelper.loge("clothList ============ ${AppHelper.uploadLocalClothList}")
        // Each label group becomes one section. A missing name gets a placeholder header, missing
        // data gives an empty item list, and every item is passed through
        // WardrobeLabelClone.transform.
        if (model.uiState.user.wardrobe_label_list.isPresent) {
            for (clothMap in model.uiState.user.wardrobe_label_list.get()) {
                setSnapshotListE(sectionList).add(
                    SectionData2(
                        headerText = if (clothMap.name.isPresent) clothMap.name.get() else "没名字",
                        items = (if (clothMap.data.isPresent) clothMap.data.get() else listOf()).map { WardrobeLabelClone.transform(it) }.toMutableStateList()
                    )
                )
            }
            // buySectionList then holds the same section objects that were just added to
            // sectionList.
            getSnapshotListG(buySectionList) += setSnapshotListE(sectionList)
        }

        // 重点 !!!
        model.loadWardrobeLabels(tabs[2].route, "unBought")
        // This pass reads the same wardrobe_label_list field as the bought pass, after the second
        // load, so the bought sections had to be copied out before that call.
        if (model.uiState.user.wardrobe_label_list.isPresent) {
            for (clothMap in model.uiState.user.wardrobe_label_list.get()) {
                getSnapshotListH(unBuySectionList).add(
                    SectionData2(
                        headerText = if (clothMap.name.isPresent) clothMap.name.get() else "没名字",
                        items = (if (clothMap.data.isPresent) clothMap.data.get() else listOf()).map { WardrobeLabelClone.transform(it) }.toMutableStateList()
                    )
                )
            }
        }
        // The switch is 1 only when the first bought section holds the current cloth's wardrobe
        // code. No sections gives 0.
        if (buySectionList.value.firstOrNull()?.items?.firstOrNull { it.code == currentCloth.value.wardrobe.code } != null) {
            setLongStateA(buySwitchValue, 1)
        } else {
            setLongStateA(buySwitchValue, 0)
        }
        aiSwitchValue.value = currentCloth.value.displayType.toInt()

        // With an empty imageUrl nothing is downloaded and singlePhotoUri keeps its value.
        if (currentCloth.value.imageUrl.isNotEmpty()) {
            // Whatever Uri downloadImage returns is stored unchanged in singlePhotoUri.
            val uri = AppHelper.downloadImage(currentCloth.value.imageUrl, context = context)
            setUriState(singlePhotoUri, uri)
        }
        // getIntStateB just reads aiSwitchValue, set from displayType above. With displayType 0,
        // imgUrl gets aiImageUrl; with 1, it gets imageUrl.
        setImageUrl(
            imgUrl,
            if (getIntStateB(aiSwitchValue) == 0) {
                currentCloth.value.aiImageUrl
            } else {
                currentCloth.value.imageUrl
            }
        )

    }

}

/**
 * Each helper below only reads or writes state.value of the given MutableState and holds no other
 * logic.
 */
internal fun <T> getClothState(state: MutableState<T>) = state.value
internal fun <T> setClothState(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> setSnapshotListE(state: MutableState<T>) = state.value
internal fun <T> getSnapshotListG(state: MutableState<T>) = state.value
internal fun <T> getSnapshotListH(state: MutableState<T>) = state.value
internal fun setLongStateA(state: MutableState<Long>, value: Long) { state.value = value }
internal fun <T> getIntStateB(state: MutableState<T>) = state.value
internal fun <T> setUriState(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> setImageUrl(state: MutableState<T>, value: T) { state.value = value }
