/*
 * Builds the clothing-detail screen in Jetpack Compose from a group of `MutableState` holders and
 * launchers that the caller creates and owns. The top of the screen is a photo header. Below it
 * sit two rows of three tappable attribute cells. A white bottom bar holds a delete icon, and a
 * loading overlay can cover everything. Each value shown is read from a shared state during
 * composition, so when a handler writes to that state, the screen recomposes. Each tap or switch
 * change builds a fresh helper object (`AiSwitchHandler`, `PhotoPickerLauncher`, the section
 * loaders) and calls it at once, passing the same shared states, so those objects carry nothing
 * from one event to the next.
 */
package com.rallato.app.ui.device.wardro

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.ImageLoader
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade

import com.rallato.app.R
import com.rallato.app.component.ClothDetailMenuItem
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.SectionData2
import com.rallato.app.component.SwitchButton
import com.rallato.app.component.noRippleClickable
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.ui.theme.ThemeColors2
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope


/**
 * Holds no state of its own. Every field is a dependency injected by the caller: layout sizes, the
 * hosting activity, the two result launchers, and many `MutableState` holders that the caller and
 * the helper actions also use. Those states must outlive this object for the screen to keep its
 * values across recompositions.
 */
class FilterResultContent(
    private val screenWidth: Float,
    private val context: Context,
    private val imgUrlState: MutableState<String>,
    private val aiSwitchValueState: MutableState<Int>,
    private val coroutineScope: CoroutineScope,
    private val currentClothState: MutableState<ClothItem>,
    private val activity: SingleCloakClothDetailActivity,
    private val isLoadingState: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val singlePhotoUriState: MutableState<Uri?>,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val pickMediaLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val statusBarHeight: Dp,
    private val sectionListState: MutableState<SnapshotStateList<SectionData2>>,
    private val currentGroupState: MutableState<String>,
    private val sheetTitleState: MutableState<String>,
    private val isMultiCheckState: MutableState<Boolean>,
    private val openBottomSheetState: MutableState<Boolean>,
    private val wardroListState: MutableState<SnapshotStateList<WardrobeLabelClone>>,
    private val isShowEditState: MutableState<Boolean>,
    private val isShowNoticeState: MutableState<Boolean>,
) {
    /**
     * As an `invoke` operator, an instance is called like a composable function,
     * `FilterResultContent(...)()`. It must therefore run inside composition. It reads `.value` of
     * each state directly, which is what makes Compose recompose when those states change.
     */
    @Composable
    operator fun invoke() {
        // Children of this root `Box` stack in order, so the bottom bar and then the loading
        // overlay draw over the scrollless content column.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // Header with a fixed height of 430dp. Its children overlap: the image fills it,
                // the control row sits at its bottom edge, and the back-button column, declared
                // last, draws on top at its upper edge.
                Box(modifier = Modifier.height(430.dp)) {
                    LogHelper.loge("imgUrl ==========   " + imgUrlState.value)
                    // The loader built here is not handed to the image below
                    ImageLoader.Builder(LocalContext.current)
                        .crossfade(true)
                        .build()
                    LogHelper.loge(" imgUrl ===========  " + imgUrlState.value)
                    // A new request is built on every recomposition from the current URL. Because
                    // `imgUrlState` is read here, writing a new URL into it (for example from the
                    // AI switch handler) recomposes the header and loads the new image.
                    val imageRequest = ImageRequest.Builder(context)
                        .data(imgUrlState.value)
                        .crossfade(true)
                        .build()
                    // Failures only print the throwable's stack trace, so the white background
                    // stays visible. Crop scaling fills the full 430dp box and trims whichever
                    // sides overflow.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White),
                        onError = { state -> state.result.throwable.printStackTrace() },
                        contentScale = ContentScale.Crop,
                    )
                    // An 80dp strip pinned to the bottom of the header, with 20dp of start
                    // padding. The switch sits on the left, and the edit button is pushed to the
                    // right.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(80.dp)
                            .align(Alignment.BottomCenter)
                            .padding(start = 20.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            modifier = Modifier
                                .width(99.dp)
                                .height(41.dp)
                                .background(ThemeColors2.BlackP5.color, RoundedCornerShape(36.dp))
                                .padding(1.dp),
                        ) {
                            // The selected index comes from `aiSwitchValueState`, and the labels
                            // are `"AI"` and `"原图"`. On each change a new `AiSwitchHandler` is
                            // built with the cloth, loading, URL, switch and photo-URI states and
                            // called with `newMode`. Updating those states is left entirely to
                            // that handler.
                            SwitchButton(
                                98,
                                40,
                                3.dp,
                                ThemeColors2.BlackP5.color,
                                false,
                                ThemeColors2.WhiteP8.color,
                                12.sp,
                                FontWeight.W500,
                                false,
                                aiSwitchValueState.value,
                                listOf("AI", "原图"),
                            ) { newMode ->
                                AiSwitchHandler(
                                    coroutineScope,
                                    currentClothState,
                                    activity,
                                    isLoadingState,
                                    model,
                                    context,
                                    imgUrlState,
                                    aiSwitchValueState,
                                    singlePhotoUriState,
                                )(newMode)
                            }
                        }
                        // The weighted spacer takes all leftover width. That keeps the 40dp
                        // circular edit button against the right side, with the 20dp spacer after
                        // it as the end margin.
                        Spacer(modifier = Modifier.weight(1f))
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .background(ThemeColors2.WhiteP8.color, CircleShape)
                                .border(1.dp, ThemeColors2.BlackP5.color, CircleShape)
                                .noRippleClickable {
                                    // Each tap builds a `PhotoPickerLauncher` from the activity,
                                    // both launchers and `singlePhotoUriState`, then invokes it
                                    // immediately. `noRippleClickable` means the tap shows no
                                    // ripple feedback.
                                    PhotoPickerLauncher(
                                        activity,
                                        permissionLauncher,
                                        context,
                                        pickMediaLauncher,
                                        singlePhotoUriState,
                                    )()
                                },
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_cloth_edit),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(20.dp)
                                    .align(Alignment.Center),
                            )
                        }
                        Spacer(modifier = Modifier.width(20.dp))
                    }
                    // The status-bar-height spacer pushes the back arrow below the system status
                    // bar, because the header image extends up under it.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 2.dp),
                    ) {
                        Spacer(modifier = Modifier.height(statusBarHeight))
                        // Closes the hosting activity directly. No state is saved here first.
                        IconButton(onClick = { activity.finish() }) {
                            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = "")
                        }
                    }
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(ThemeColors2.BlackF2F2F2.color),
                )
                // Row height is a third of `screenWidth`, taken as dp. For example, `screenWidth`
                // 360f gives 120dp. Each cell has `weight(1f)`, so the three cells split the width
                // left after the two 1dp dividers equally.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((screenWidth / 3).dp),
                ) {
                    // Shows the primary category on the first line and the secondary one on the
                    // second. If the primary description contains `"未分类"`, the second line is left
                    // empty. For example, primary `"A"` and secondary `"B"` give `"A\nB"`, while a
                    // primary of `"未分类"` gives `"未分类\n"`.
                    ClothDetailMenuItem(
                        "类别",
                        currentClothState.value.primaryClassify.desc + "\n" +
                            if (currentClothState.value.primaryClassify.desc.contains("未分类")) {
                                ""
                            } else {
                                currentClothState.value.secondClassify.desc
                            },
                        Modifier.weight(1f),
                    ) {
                        // This is the only cell handler given `sectionListState`; the others
                        // receive `wardroListState` instead. Like the rest, it also gets the
                        // group, title, multi-check and open-sheet states that the caller shares.
                        ClearAndLoadSections(
                            coroutineScope,
                            sectionListState,
                            model,
                            currentGroupState,
                            sheetTitleState,
                            isMultiCheckState,
                            openBottomSheetState,
                        )()
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp)
                            .background(ThemeColors2.BlackF2F2F2.color),
                    )
                    // The storage-location cell shows `wardrobe.desc` as it is, with no `"点击录入"`
                    // fallback when the description is empty.
                    ClothDetailMenuItem(
                        "收纳位置",
                        currentClothState.value.wardrobe.desc,
                        Modifier.weight(1f),
                    ) {
                        ReloadWardrobeAction(
                            coroutineScope,
                            model,
                            wardroListState,
                            currentGroupState,
                            sheetTitleState,
                            isMultiCheckState,
                            openBottomSheetState,
                        )()
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp)
                            .background(ThemeColors2.BlackF2F2F2.color),
                    )
                    // `seasonList` may be null here, since it is checked with `isNullOrEmpty`.
                    // Both null and empty show `"点击录入"`. Otherwise the descriptions are joined
                    // with `"、"`, so seasons described `"X"` and `"Y"` display `"X、Y"`.
                    val seasons = currentClothState.value.seasonList
                    ClothDetailMenuItem(
                        "季节",
                        if (seasons.isNullOrEmpty()) {
                            "点击录入"
                        } else {
                            seasons.joinToString("、") { it.desc }
                        },
                        Modifier.weight(1f),
                    ) {
                        // Built and invoked on each tap, with the same group, title, multi-check
                        // and sheet states as the wardrobe cell.
                        SeasonSectionLauncher(
                            coroutineScope,
                            model,
                            wardroListState,
                            currentGroupState,
                            sheetTitleState,
                            isMultiCheckState,
                            openBottomSheetState,
                        )()
                    }
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(ThemeColors2.BlackF2F2F2.color),
                )
                // Second attribute row, with the same one-third-of-width height and equal weighted
                // cells as the first.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((screenWidth / 3).dp),
                ) {
                    // Falls back to `"点击录入"` when the color description is empty. This is the only
                    // cell that passes `ClothDetailMenuItem` two extra arguments: `true` and the
                    // color's `value`.
                    ClothDetailMenuItem(
                        "颜色",
                        if (currentClothState.value.color.desc.isNotEmpty()) {
                            currentClothState.value.color.desc
                        } else {
                            "点击录入"
                        },
                        Modifier.weight(1f),
                        true,
                        currentClothState.value.color.value,
                    ) {
                        // The color picker action receives the same shared states as the season
                        // and wardrobe actions.
                        ColorSectionLauncher(
                            coroutineScope,
                            model,
                            wardroListState,
                            currentGroupState,
                            sheetTitleState,
                            isMultiCheckState,
                            openBottomSheetState,
                        )()
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp)
                            .background(ThemeColors2.BlackF2F2F2.color),
                    )
                    // The fabric description is shown when it is not empty; otherwise the
                    // placeholder is used.
                    ClothDetailMenuItem(
                        "面料",
                        if (currentClothState.value.fabric.desc.isNotEmpty()) {
                            currentClothState.value.fabric.desc
                        } else {
                            "点击录入"
                        },
                        Modifier.weight(1f),
                    ) {
                        // The fabric and style loaders are the only actions that also receive
                        // `isShowEditState`. On every tap, each is built with its states and then
                        // invoked.
                        FabricSectionLoader(
                            coroutineScope,
                            model,
                            wardroListState,
                            currentGroupState,
                            sheetTitleState,
                            isShowEditState,
                            isMultiCheckState,
                            openBottomSheetState,
                        )()
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp)
                            .background(ThemeColors2.BlackF2F2F2.color),
                    )
                    // `styleList` is used without a null check, unlike `seasonList`. An empty list
                    // shows the placeholder, and a non-empty list is joined with `"、"`.
                    ClothDetailMenuItem(
                        "标签",
                        if (currentClothState.value.styleList.isNotEmpty()) {
                            currentClothState.value.styleList.joinToString("、") { it.desc }
                        } else {
                            "点击录入"
                        },
                        Modifier.weight(1f),
                    ) {
                        StyleSectionLoader(
                            coroutineScope,
                            model,
                            wardroListState,
                            currentGroupState,
                            sheetTitleState,
                            isShowEditState,
                            isMultiCheckState,
                            openBottomSheetState,
                        )()
                    }
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(ThemeColors2.BlackF2F2F2.color),
                )
            }
            // An 84dp bar aligned to the bottom of the root box. Because the content column fills
            // the whole screen, the bar overlaps the lowest part of the content rather than taking
            // space below it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .height(84.dp)
                    .align(Alignment.BottomCenter),
            ) {
                // Shadow above the bottom bar
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(20.dp)
                        .background(
                            Brush.verticalGradient(
                                listOf(Color.Gray.copy(alpha = 0.05f), Color.Transparent),
                                startY = 40.0f,
                                endY = 0.0f,
                            ),
                        ),
                )
                // Tapping the delete icon only sets `isShowNoticeState` to true. Any confirmation
                // or deletion that follows depends on whatever reads that state outside this
                // class.
                Icon(
                    painter = painterResource(R.drawable.ic_black_delete),
                    contentDescription = "",
                    modifier = Modifier
                        .size(44.dp, 24.dp)
                        .padding(end = 20.dp)
                        .align(Alignment.CenterEnd)
                        .noRippleClickable { isShowNoticeState.value = true },
                )
            }
            // Declared last, so the loader draws above both the content and the bottom bar. It is
            // shown only while `isLoadingState` is true, and that state is one that
            // `AiSwitchHandler` receives.
            if (isLoadingState.value) {
                LoadingHelper(isLoadingState.value) {}
            }
        }
    }
}
