/*
 * Shows an editable detail page for one wardrobe cloth, with an image pager, an AI/原图 image
 * switch, a bought switch and six attribute cells that open a bottom sheet. onCreate reads the
 * cloth passed in the intent and composes FilterResultContent. FilterResultContent keeps all page
 * state in remembered MutableState holders and passes them to small action objects, which read and
 * write them. A one-time effect loads the data, each cell's action receives currentGroup,
 * sheetTitle and openBottomSheet, and currentGroup decides which sheet is shown. Back and the
 * cancel icon only raise a confirm dialog.
 */
package com.rallato.app.ui.device.wardro

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yalantis.ucrop.UCrop

import com.rallato.app.R
import com.rallato.app.component.ClothDetailMenuItem
import com.rallato.app.component.EditContentSheet
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.MagicSheet
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.OtherMultiSheet
import com.rallato.app.component.SectionData2
import com.rallato.app.component.SelectWardroSheet
import com.rallato.app.component.SwitchButton
import com.rallato.app.component.noRippleClickable
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.ImageUploadHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeClothItemClone
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.model.cloakItems
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.theme.ThemeColors2
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.launch

class MultiCloakClothDetailActivity : NoFontScaleActivity() {

    /**
     * Holds the cloth passed in by the caller; it is an init() placeholder until onCreate replaces
     * it from the intent.
     */
    var clothItem: WardrobeClothItemClone = WardrobeClothItemClone.init()

    /**
     * 页面主入口，通过 setContent 注入 Compose UI。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run first, so the activity is fully created before window flags and Compose content
        // are applied.
        super.onCreate(savedInstanceState)
        // Set up before any composition, because the crop launcher's callback uploads through
        // ImageUploadHelper.handleImgUri.
        ImageUploadHelper.init(this)
        // Lets the content lay out behind the status bar while keeping insets stable, so the
        // page's own 40dp top spacer does the spacing.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Reads back the value just set and ORs in the light flag, which asks for dark status-bar
        // icons. Assigning LIGHT_STATUS_BAR alone would drop the two layout flags.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Locks the page to portrait, so screenWidthDp and the row heights derived from it stay
        // fixed while the page is open.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Precondition: the launching intent must carry a WardrobeClothItemClone under "item". The
        // non-null cast throws if the extra is missing or of another type.
        clothItem = intent.getSerializableExtra("item") as WardrobeClothItemClone
        setContent {
            // The composable receives the activity so that actions can close it, and receives the
            // shared DeviceViewModel instance as its data source.
            FilterResultContent(this, DeviceViewModel.INSTANTCE)
        }
    }

    /**
     * 构建详情页主体，包含图片区、表单区与操作按钮。
     *
     * @param activity 当前 Activity，用于关闭页面。
     * @param model 设备数据源。
     */
    @OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
    @Composable
    private fun FilterResultContent(activity: MultiCloakClothDetailActivity, model: DeviceViewModel) {
        // The cloth shown and edited on screen. It starts as an init() placeholder until the
        // loader fills it, and every menu cell, the image effect and the sheets read or change it.
        val currentCloth = remember {
            mutableStateOf(WardrobeClothItemClone.init())
        }
        // imgUrl is set by ClothDetailLoader from the current cloth. After that it changes
        // through the AI/原图 switch, the pager and the crop result.
        val imgUrl = remember {
            mutableStateOf("")
        }
        // Raised by back, by the cancel icon and possibly by other actions. While it is true, the
        // exit NoticeDialog is composed.
        val isShowSaveNotice = remember {
            mutableStateOf(false)
        }
        val context = LocalContext.current
        // The screen width in dp, kept as a plain Float.
        val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()

        // While true, LoadingHelper covers the page. It is passed to the AI switch handler and to
        // the save action.
        val isLoading = remember {
            mutableStateOf(false)
        }
        // Shared by the loader, the AI switch handler and the photo-pick action, which all receive
        // this same holder.
        val singlePhotoUri = remember {
            mutableStateOf<Uri?>(null)
        }
        val coroutineScope = rememberCoroutineScope()
        // The cropped image is uploaded, and its URL goes to imgUrl for the effect below.
        val pickMediaLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()

        ) { result ->
            result.data?.let { UCrop.getOutput(it) }?.let { uri -> coroutineScope.launch { imgUrl.value = ImageUploadHelper.handleImgUri(uri) } }
        }
        // Back never closes the page directly. It only raises the save notice, and leaving happens
        // through the dialog's ConfirmExitAction.
        BackHandler(enabled = true) {
            // 这里可以弹出确认对话框，询问用户是否确认退出
            println("用户尝试返回操作，已被拦截")
            isShowSaveNotice.value = true
        }

        // A MutableState wrapping a snapshot list, so both replacing the list and editing it in
        // place trigger recomposition of the classify sheet.
        val sectionList = remember { mutableStateOf(mutableStateListOf<SectionData2>()) }

        // Selects the sheet content. The CLASSIFY key shows EditContentSheet, WARDROBE shows
        // SelectWardroSheet, and any other key shows OtherMultiSheet.
        val currentGroup = remember {
            mutableStateOf(ClothCategory.CLASSIFY.key)
        }
        val sheetTitle = remember {
            mutableStateOf("")
        }
        // Forwarded to whichever sheet is open, to choose single or multiple selection. The cell
        // actions receive it so they can set it per group.
        val isMultiCheck = remember {
            mutableStateOf(false)
        }
        // Drives MagicSheet's isOpen. The sheet's dismiss resets it to false.
        val openBottomSheet = remember {
            mutableStateOf(false)
        }
        // Starts true. Only the fabric and label loaders receive it, and OtherMultiSheet reads it
        // to decide whether editing is offered.
        val isShowEdit = remember {
            mutableStateOf(true)
        }
        // One list serves several groups. The wardrobe, season, colour, fabric and label actions
        // all receive this same state, and both SelectWardroSheet and OtherMultiSheet read it as
        // their options.
        val wardroList = remember {
            mutableStateOf(mutableStateListOf<WardrobeLabelClone>())
        }
        // Starts at 1, so crop results land in imageUrl until the switch is set to 0.
        val aiSwitchValue = remember {
            mutableStateOf(1)
        }
        // 1L means bought: the label then reads 已买 and the Switch is checked. Any other value
        // shows 未买.
        val buySwitchValue = remember {
            mutableStateOf(0L)
        }
        // The bought and not-bought section lists are kept apart. BuySwitchCallback receives both
        // so it can work with either one.
        val buySectionList = remember {
            mutableStateOf(mutableStateListOf<SectionData2>())
        }
        val unBuySectionList = remember {
            mutableStateOf(mutableStateListOf<SectionData2>())
        }
        // One page per cloth in the upload list.
        val pagerState = rememberPagerState { AppHelper.uploadLocalClothList.size }
        // skipPartiallyExpanded makes the sheet open straight to full height, with no half-open
        // stop.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

        // Runs again only when the URL changes. An empty URL is skipped, and a switch of 0 stores
        // it as aiImageUrl, anything else as imageUrl.
        LaunchedEffect(key1 = imgUrl.value) {
            // Logs the new URL, the cloth's current imageUrl and the switch value on each run.
            LogHelper.loge("imgUrl ========= ${imgUrl.value}  ${currentCloth.value.imageUrl}  ${aiSwitchValue.value}")
            if (imgUrl.value.isNotEmpty()) {
                if (aiSwitchValue.value == 0) {
                    currentCloth.value.aiImageUrl = imgUrl.value
                } else {
                    currentCloth.value.imageUrl = imgUrl.value
                }
                // displayType follows the switch. For example, a switch of 0 with a new URL stores
                // aiImageUrl and sets displayType to 0L, while a switch of 1 stores imageUrl and
                // sets it to 1L.
                currentCloth.value.displayType = aiSwitchValue.value.toLong()
            }
        }

        // Keyed on Unit, so the labels load once when this enters composition, not on
        // recomposition.
        LaunchedEffect(Unit) {
            // Builds the loader with all the shared states and calls it at once, so it can fill
            // currentCloth, the section lists, both switches, the photo URI and imgUrl in one
            // pass.
            ClothDetailLoader(model, cloakItems, activity, pagerState, context, sectionList, currentCloth, buySectionList,
                unBuySectionList, buySwitchValue, aiSwitchValue, singlePhotoUri, imgUrl)()
        }

        // content is the page itself and sheetContent is the bottom sheet. openBottomSheet opens
        // the sheet and dismissing it sets openBottomSheet back to false.
        MagicSheet(isOpen = openBottomSheet.value, sheetState = sheetState, onDismiss = { openBottomSheet.value = false }, content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
            ) {
                // Holds the page top to bottom. The 84dp bottom bar is drawn over its lower end by
                // the enclosing Box.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    Spacer(modifier = Modifier.height(40.dp))
                    // The 40dp horizontal content padding lets neighbouring pages show at the
                    // sides. With key = null, pages are identified by their index.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(320.dp)
                            .background(Color.White),
                        contentPadding = PaddingValues(horizontal = 40.dp),
                        key = null
                    ) { page ->
                        ClothPagerItem(pagerState, currentCloth, aiSwitchValue, buySectionList, buySwitchValue, imgUrl, this@Column, context)(page)
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(80.dp)
                            .padding(horizontal = 20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Draws the rounded backdrop behind the switch. The 1dp padding leaves a
                        // thin rim of the backdrop colour around it.
                        Box(
                            modifier = Modifier
                                .width(99.dp)
                                .height(41.dp)
                                .background(
                                    color = ThemeColors2.BlackP5.color(),
                                    shape = RoundedCornerShape(36.dp)
                                )
                                .padding(1.dp)
                        ) {
                            // selectedItem indexes into name, so 0 shows AI and 1 shows 原图. This
                            // matches the image effect, which stores a switch of 0 as aiImageUrl.
                            SwitchButton(
                                width = 98,
                                height = 40,
                                padding = 3.dp,
                                forColor = ThemeColors2.BlackP5.color,
                                isNeedChangeTextColor = false,
                                backColor = ThemeColors2.WhiteP8.color,
                                textSize = 12.sp,
                                textWeight = FontWeight.W500,
                                selectedItem = aiSwitchValue.value,
                                name = listOf(
                                    "AI",
                                    "原图"
                                ),
                                onOptionSelected = AiPhotoClickHandler(currentCloth, isLoading, singlePhotoUri, coroutineScope, imgUrl, aiSwitchValue, model)
                            )
                        }
                        Spacer(modifier = Modifier.width(10.dp))
                        // Circular edit button. Its action receives pickMediaLauncher, whose
                        // result is read as a UCrop output and uploaded into imgUrl.
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .background(
                                    color = ThemeColors2.WhiteP8.color(),
                                    shape = CircleShape
                                )
                                .border(
                                    width = 1.dp,
                                    color = ThemeColors2.BlackP5.color(),
                                    shape = CircleShape
                                )
                                .noRippleClickable(
                                    onClick = PhotoPickClickAction(coroutineScope, currentCloth, context, pickMediaLauncher, singlePhotoUri)
                                )
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_cloth_edit),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(20.dp)
                                    .align(alignment = Alignment.Center)
                            )
                        }
                        // The weighted spacer takes all leftover width, pushing the bought label
                        // and switch to the row's end.
                        Spacer(
                            modifier = Modifier.weight(1.0f)
                        )
                        Text(
                            text = if (buySwitchValue.value == 1L) "已买" else "未买",
                            color = RustColors.toComposeColor(JIColor.BlackTip20()),
                            fontSize = 12.sp
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        // The switch has no state of its own: checked is derived from
                        // buySwitchValue on every composition, and changes go only through
                        // BuySwitchCallback.
                        Switch(
                            checked = buySwitchValue.value == 1L,
                            onCheckedChange = BuySwitchCallback(buySwitchValue, currentCloth, buySectionList, unBuySectionList),
                            modifier = Modifier.padding(end = 20.dp)
                        )

                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(color = ThemeColors2.BlackF2F2F2.color())
                    )

                    // Row height is one third of the screen width, so the three equal-weight cells
                    // come out roughly square. For example, a 360dp screen gives 120dp rows, and
                    // each cell is about (360 - 2) / 3 ≈ 119dp wide after the two 1dp dividers.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((screenWidth / 3).dp)
                    ) {
                        // The value shows the primary category with the secondary one on a second
                        // line. If the primary desc contains 未分类, the second line is left empty,
                        // so an unclassified cloth shows only that word.
                        ClothDetailMenuItem(
                            titleName = "类别",
                            value = "${currentCloth.value.primaryClassify.desc}\n${if (currentCloth.value.primaryClassify.desc.contains("未分类")) "" else currentCloth.value.secondClassify.desc}",
                            modifier = Modifier
                                .weight(1f),
                            onClick = ReloadSectionsAction(coroutineScope, sectionList, model, currentGroup, sheetTitle, isMultiCheck, openBottomSheet)
                        )
                        Spacer(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp)
                                .background(color = ThemeColors2.BlackF2F2F2.color())
                        )
                        ClothDetailMenuItem(
                            titleName = "收纳位置",
                            value = currentCloth.value.wardrobe.desc,
                            modifier = Modifier
                                .weight(1f),
                            onClick = ReloadWardrobeAction(coroutineScope, model, wardroList, currentGroup, sheetTitle, isMultiCheck, openBottomSheet)
                        )
                        Spacer(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp)
                                .background(color = ThemeColors2.BlackF2F2F2.color())
                        )
                        // A null or empty season list shows 点击录入. Otherwise the seasons' desc
                        // values are joined with 、, for example 春、夏.
                        ClothDetailMenuItem(
                            titleName = "季节",
                            value = if (currentCloth.value.seasonList.isNullOrEmpty()) "点击录入" else currentCloth.value.seasonList.joinToString("、") { it.desc },
                            modifier = Modifier
                                .weight(1f),
                            onClick = SeasonSectionLauncher(coroutineScope, model, wardroList, currentGroup, sheetTitle, isMultiCheck, openBottomSheet)
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(color = ThemeColors2.BlackF2F2F2.color())
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((screenWidth / 3).dp)
                    ) {
                        // isShowColor makes the cell also show color.value next to the desc. An
                        // empty desc falls back to 点击录入.
                        ClothDetailMenuItem(
                            titleName = "颜色",
                            value = currentCloth.value.color.desc.ifEmpty { "点击录入" },
                            color = currentCloth.value.color.value,
                            modifier = Modifier
                                .weight(1f),
                            isShowColor = true,
                            onClick = ColorSectionLauncher(coroutineScope, model, wardroList, currentGroup, sheetTitle, isMultiCheck, openBottomSheet)
                        )
                        Spacer(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp)
                                .background(color = ThemeColors2.BlackF2F2F2.color())
                        )
                        // An empty fabric desc falls back to 点击录入. This cell's loader, like the
                        // label cell's, also receives isShowEdit.
                        ClothDetailMenuItem(
                            titleName = "面料",
                            value = currentCloth.value.fabric.desc.ifEmpty { "点击录入" },
                            modifier = Modifier
                                .weight(1f),
                            onClick = FabricSectionLoader(coroutineScope, model, wardroList, currentGroup, sheetTitle, isShowEdit, isMultiCheck, openBottomSheet)
                        )
                        Spacer(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp)
                                .background(color = ThemeColors2.BlackF2F2F2.color())
                        )
                        // Unlike the season cell, this checks only isNotEmpty, so styleList is
                        // assumed non-null here.
                        ClothDetailMenuItem(
                            titleName = "标签",
                            value = if (currentCloth.value.styleList.isNotEmpty()) currentCloth.value.styleList.joinToString("、") { it.desc } else "点击录入",
                            modifier = Modifier
                                .weight(1f),
                            onClick = StyleSectionLoader(coroutineScope, model, wardroList, currentGroup, sheetTitle, isShowEdit, isMultiCheck, openBottomSheet)
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(color = ThemeColors2.BlackF2F2F2.color())
                    )
                }
                // Aligned to the bottom of the full-size Box, so the bar overlays the end of the
                // Column rather than being placed after it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Color.White)
                        .height(84.dp)
                        .align(alignment = Alignment.BottomCenter)
                ) {
                    // A soft shadow strip. The gradient runs from faint gray at 40px up to
                    // transparent at 0px, so it darkens toward its lower edge.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(20.dp)
                            .background(
                                Brush.verticalGradient(
                                    colors = listOf(
                                        Color.Gray.copy(
                                            alpha = 0.05f
                                        ), Color.Transparent
                                    ),
                                    startY = 40f,
                                    endY = 0f
                                )
                            )
                    )
                    // Cancel acts exactly like back: it only raises the unsaved-changes notice.
                    Icon(

                        painter = painterResource(id = R.drawable.close_back),
                        contentDescription = "取消",
                        modifier = Modifier
                            .size(width = 44.dp, height = 24.dp)
                            .padding(start = 20.dp)
                            .noRippleClickable(onClick = { isShowSaveNotice.value = true })
                            .align(Alignment.CenterStart)
                    )
                    // Save hands the pager state, the activity, the loading flag, the model and
                    // the shown cloth to SaveClothAction, which stores the edits.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_selected),
                        contentDescription = "保存",
                        modifier = Modifier
                            .size(width = 44.dp, height = 24.dp)
                            .padding(end = 20.dp)
                            .align(
                                Alignment.CenterEnd
                            )
                            .noRippleClickable(
                                onClick = SaveClothAction(coroutineScope, pagerState, activity, isLoading, model, currentCloth)
                            )
                    )
                }
                // The empty dismiss lambda means the loading overlay cannot be dismissed by the
                // user; it goes away only when isLoading becomes false.
                if (isLoading.value) {
                    LoadingHelper(isLoading.value, {})
                }
                if (isShowSaveNotice.value) {
                    // Dismissing and cancelling both just hide the dialog and keep the page. Only
                    // the confirm button runs ConfirmExitAction.
                    NoticeDialog(
                        "温馨提示",
                        "当前衣物未保存，是否退出",
                        "确认退出",
                        "取消",
                        isShowSaveNotice.value,
                        onDismiss = { isShowSaveNotice.value = false },
                        onConfirm = ConfirmExitAction(activity, isShowSaveNotice),
                        onCancle = { isShowSaveNotice.value = false }
                    )
                }
            }
        }, sheetContent = {
            // The sheet edits only the shown cloth; SaveClothAction stores it.
            when (currentGroup.value) {
                // Classification uses a single sheet that is given the primary desc and the
                // secondary code as the current selection. Its confirm goes through
                // ClothGroupPicked.
                ClothCategory.CLASSIFY.key -> EditContentSheet(sheetTitle.value, sectionList.value, currentCloth.value.primaryClassify.desc,
                    currentCloth.value.secondClassify.code, isMultiCheck.value, OnLabelNameSelected(coroutineScope, model, sectionList),
                    SheetOpenAction(coroutineScope, sheetState, openBottomSheet), ClothGroupPicked(coroutineScope, sheetState, model, currentCloth, openBottomSheet))
                // The wardrobe sheet is given the current wardrobe code and the shared wardroList.
                // Its confirm handler also receives the bought list and switch state.
                ClothCategory.WARDROBE.key -> SelectWardroSheet(sheetTitle.value, wardroList.value, currentCloth.value.wardrobe.code, false,
                    onEditData = WardrobeListLoader(coroutineScope, model, wardroList), onCancelClick = SheetOpenAction(coroutineScope, sheetState, openBottomSheet),
                    onConfirmClick = ClothConfirmHandler(coroutineScope, sheetState, currentCloth, buySectionList, buySwitchValue, openBottomSheet))
                else -> OtherMultiSheet(sheetTitle.value, currentGroup.value, wardroList.value, when (currentGroup.value) {
                    // The sheet receives the current selection as one comma-joined string, which
                    // differs from the 、 separator used in the cells. Season uses ItemNameSelector
                    // and style uses ItemTitleSelector.
                    ClothCategory.SEASON.key -> currentCloth.value.seasonList.joinToString(",", transform = ItemNameSelector)
                    ClothCategory.STYLE.key -> currentCloth.value.styleList.joinToString(",", transform = ItemTitleSelector)
                    // Colour and fabric are single values, passed by code. The else branch treats
                    // any remaining group key as fabric.
                    ClothCategory.COLOR.key -> currentCloth.value.color.code
                    else -> currentCloth.value.fabric.code
                }, isMultiCheck.value, isShowEdit.value, SheetOpenAction(coroutineScope, sheetState, openBottomSheet),
                    ConfirmSelectionHandler(coroutineScope, sheetState, currentCloth, openBottomSheet), LoadWardrobeLabelsAction(coroutineScope, model, currentGroup, wardroList))
            }
        })

    }

    /**
     * Every helper here just reads or writes MutableState.value, with no checks. Because each one
     * is generic, the name does not restrict the state type: getWardroList works on any
     * MutableState.
     */
    companion object {
        fun <T> getWardroList(state: MutableState<T>) = state.value
        fun <T> getSectionList(state: MutableState<T>) = state.value
        fun <T> getClothState(state: MutableState<T>) = state.value
        fun <T> getCurrentCloth(state: MutableState<T>) = state.value
        fun <T> getBuySectionList(state: MutableState<T>) = state.value
        fun <T> getUnBuySectionList(state: MutableState<T>) = state.value
        fun <T> getOpenBottomSheet(state: MutableState<T>) = state.value
        /**
         * Each setter assigns state.value directly, so writing a value equal to the current one
         * leaves the state as it is, and writing a new value triggers recomposition of its
         * readers.
         */
        fun <T> setOpenBottomSheet(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setBuySwitchValue(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setSheetTitle(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setIsMultiCheck(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setCurrentGroup(state: MutableState<T>, value: T) { state.value = value }
    }
}
