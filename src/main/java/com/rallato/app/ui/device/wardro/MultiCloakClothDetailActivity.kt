package com.rallato.app.ui.device.wardro

import android.net.Uri

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.PickVisualMediaRequest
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
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest

import com.rallato.app.R
import com.rallato.app.component.ClothDetailMenuItem
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.SwitchButton
import com.rallato.app.component.noRippleClickable
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.theme.ThemeColors2
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.launch

class MultiCloakClothDetailActivity : BaseActivity() {

    /**
     * 页面主入口，通过 setContent 注入 Compose UI。
     */
    override fun onCompose() {
        setContent {
            val viewModel: DeviceViewModel = hiltViewModel()
            LifeBox(viewModel) {
                // Only ResultStatus.Success draws the page; every other status leaves it empty.
                when (it) {
                    is ResultStatus.Success -> {
                        FilterResultContent(this, viewModel)
                    }

                    else -> {}
                }
                null
            }
        }
    }

    /**
     * 构建详情页主体，包含图片区、表单区与操作按钮。
     *
     * @param activity 当前 Activity，用于关闭页面。
     * @param model 设备数据源。
     */
    @ExperimentalFoundationApi
    @Composable
    private fun FilterResultContent(activity: MultiCloakClothDetailActivity, model: DeviceViewModel) {
        var currentCloth by remember {
            mutableStateOf(LS.encodeITEMGetList())
        }
        LS.e(actionName = { LS.encodeITEMGetList(currentCloth) })
        // imgUrl is computed once from the first currentCloth.imagePath. After that it changes
        // only through the AI/原图 switch.
        var imgUrl by remember {
            mutableStateOf(AppData.getMaxPhotoUrl(currentCloth.imagePath))
        }
        var isShowSaveNotice by remember {
            mutableStateOf(false)
        }
        val context = LocalContext.current
        val windowInfo = LocalWindowInfo.current
        // The container width is converted from pixels to dp with the context's density and kept
        // as a plain Float. It is recomputed only when containerSize changes. For example, 1080 px
        // at density 3 gives 360.
        val screenWidth = remember(windowInfo.containerSize) {
            with(Density(context)) { windowInfo.containerSize.width.toDp().value }
        }

        var isLoading by remember {
            mutableStateOf(false)
        }
        var singlePhotoUri by remember {
            mutableStateOf<Uri?>(null)
        }
        val coroutineScope = rememberCoroutineScope()
        val pickMediaLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.PickVisualMedia()

        ) { uri ->
            singlePhotoUri = uri
        }
        // Back is always intercepted here, so the system back gesture never closes the page
        // directly. It only opens the unsaved-changes dialog, and the page closes only through
        // that dialog's confirm or through the save action.
        BackHandler(enabled = true) {
            // 这里可以弹出确认对话框，询问用户是否确认退出
            println("用户尝试返回操作，已被拦截")
            isShowSaveNotice = true
        }

        var sectionList by remember { mutableStateOf<List<String>>(model.sectionList) }

        var currentGroup by remember {
            // The remembered value is a MutableState, so reads and writes through `by` go to that
            // same state object for the life of this composition.
            LS.getOrCreateValueTarget<MutableState<Char>> { mutableStateOf('s') }
        }
        var sheetTitle by remember {
            LS.getOrCreateValueTarget<MutableState<String>> { mutableStateOf("") }
        }
        var isMultiCheck by remember {
            LS.getOrCreateValueTarget<MutableState<List<Int>>> { mutableStateOf(listOf()) }
        }
        var openBottomSheet by remember {
            LS.getOrCreateValueTarget<MutableState<Int>> { mutableStateOf(0) }
        }
        var wardroList by remember {
            mutableStateOf(ItemViewModel.getValueTimeSectionState())
        }
        var aiSwitchValue by remember {
            mutableStateOf(0)
        }
        var buySwitchValue by remember {
            // 1L means bought and shows "已买" with the switch checked. Any other value shows "未买"
            // with the switch unchecked. The switch writes only 1L or 0L back.
            mutableStateOf(currentCloth.buyWay.paramValue.toLong())
        }
        var buySectionList by remember {
            mutableStateOf("")
        }
        var unBuySectionList by remember {
            mutableStateOf("")
        }
        // The pager has exactly one page, and it shows imgUrl.
        val pagerState = rememberPagerState { 1 }

        SetDetailBackground {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    Spacer(modifier = Modifier.height(40.dp))
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(320.dp)
                            .background(Color.White),
                        contentPadding = PaddingValues(horizontal = 40.dp),
                        key = null
                    ) {
                        SubcomposeAsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(imgUrl)
                                .crossfade(true)
                                .build(),
                            contentDescription = null,
                            contentScale = ContentScale.Inside,
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(80.dp)
                            .padding(horizontal = 20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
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
                            SwitchButton(
                                width = 98,
                                height = 40,
                                padding = 3.dp,
                                backgroundColor = ThemeColors2.BlackP5.color(),
                                useBlackBackground = false,
                                thumColor = ThemeColors2.WhiteP8.color(),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W500,
                                selectValue = aiSwitchValue,
                                selectList = listOf(
                                    "AI",
                                    "原图"
                                ),
                                enableClick = { index ->
                                    aiSwitchValue = index
                                    coroutineScope.launch {
                                        isLoading = true
                                        // Index 0 ("AI") requests the AI photo (true) and index 1
                                        // ("原图") requests the original (false). aiSwitchValue
                                        // starts at 0, so the switch opens on "AI".
                                        imgUrl = model.switchClothPhoto(currentCloth, index == 0)
                                        isLoading = false
                                    }
                                }
                            )
                        }
                        Spacer(modifier = Modifier.width(10.dp))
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
                                    clickAction = {
                                        coroutineScope.launch {
                                            // The URI is cleared before the picker launches, so
                                            // afterwards it holds only this launch's result.
                                            // PickVisualMedia delivers null when the picker is
                                            // dismissed.
                                            singlePhotoUri = null
                                            pickMediaLauncher.launch(
                                                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                                            )
                                        }
                                    }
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
                        Spacer(
                            modifier = Modifier.weight(1.0f)
                        )
                        Text(
                            text = if (buySwitchValue == 1L) "已买" else "未买",
                            color = RustColors.toColor(JIColor.BlackTip20()),
                            fontSize = 12.sp
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        Switch(
                            checked = buySwitchValue == 1L,
                            onCheckedChange = { checked ->
                                buySwitchValue = if (checked) 1L else 0L
                            },
                            modifier = Modifier.padding(end = 20.dp)
                        )

                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(color = ThemeColors2.BlackF2F2F2.color())
                    )

                    // Each row is screenWidth / 3 dp tall and holds three weight(1f) cells split
                    // by two 1 dp spacers, so the cells are close to square. A 360 dp window gives
                    // 120 dp rows and cells of (360 - 2) / 3, about 119.3 dp wide.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((screenWidth / 3).dp)
                    ) {
                        ClothDetailMenuItem(
                            title = "类别",
                            value = "${currentCloth.clothType.typeName}\n${if (currentCloth.clothType.typeName.contains("未分类")) "" else currentCloth.subType.typeName}",
                            modifier = Modifier
                                .weight(1f),
                            clickAction = {
                                coroutineScope.launch {
                                    val nameList = ItemCategory.getEntries().map { "${it.typeName}" }
                                    sectionList = nameList
                                    // model.sectionList is cleared and refilled in place rather
                                    // than replaced, so the same list object is kept. The local
                                    // sectionList is given the same names; only this category cell
                                    // updates it.
                                    model.sectionList.run {
                                        this.clear()
                                        this.addAll(nameList)
                                    }

                                    currentGroup = 't'
                                    sheetTitle = "选择分类"
                                    isMultiCheck = listOf()
                                    // openBottomSheet is set last, after the names, group letter,
                                    // title and preselection are in place. The letters used by the
                                    // six cells are 't' category, 'p' position, 's' season, 'c'
                                    // color, 'f' fabric and 'g' tags.
                                    openBottomSheet = 1
                                }
                            }
                        )
                        Spacer(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp)
                                .background(color = ThemeColors2.BlackF2F2F2.color())
                        )
                        ClothDetailMenuItem(
                            title = "收纳位置",
                            value = currentCloth.position.typeName,
                            modifier = Modifier
                                .weight(1f),
                            clickAction = {
                                coroutineScope.launch {
                                    val getValueTimeSectionState = ItemViewModel.getValueTimeSectionState()
                                    val sections = getValueTimeSectionState.map { it.locationName }
                                    sections.log()
                                    model.sectionList.run {
                                        this.clear()
                                        this.addAll(sections)
                                    }
                                    // `+` builds a new list, so the assignment gives the state a
                                    // new value and readers recompose. The earlier entries stay in
                                    // front of the appended ones.
                                    wardroList = wardroList + getValueTimeSectionState
                                    currentGroup = 'p'
                                    sheetTitle = "选择位置"
                                    //将原列表转换为List<Int>
                                    isMultiCheck = ValueTimeSection().toIitemsList().index()
                                    openBottomSheet = 1
                                }
                            }
                        )
                        Spacer(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp)
                                .background(color = ThemeColors2.BlackF2F2F2.color())
                        )
                        ClothDetailMenuItem(
                            title = "季节",
                            value = if (currentCloth.seasons.isNullOrEmpty()) "点击录入" else currentCloth.seasons.joinToString("、") { it.getSeasonsName() },
                            modifier = Modifier
                                .weight(1f),
                            clickAction = {
                                coroutineScope.launch {
                                    val getValueTimeSectionState = ItemSeasons.getValueTimeSectionState()
                                    val sections = getValueTimeSectionState.map { it.seasonName }
                                    sections.log()

                                    model.sectionList.run {
                                        this.clear()
                                        this.addAll(sections)
                                    }
                                    wardroList = wardroList + getValueTimeSectionState
                                    currentGroup = 's'
                                    sheetTitle = "选择季节"
                                    //将原列表转换为List<Int>
                                    isMultiCheck = ValueTimeSection().toIitemsList().index()
                                    openBottomSheet = 1
                                }
                            }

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
                        ClothDetailMenuItem(
                            title = "颜色",
                            value = currentCloth.color.colorName.ifEmpty { "点击录入" },
                            extraInfo = currentCloth.color.colorCode,
                            modifier = Modifier
                                .weight(1f),
                            colorIndicator = true,
                            clickAction = {
                                coroutineScope.launch {
                                    val nameList = LS.decodeString("clothColorListTmp")
                                    // model.sectionList and wardroList are both filled from the
                                    // same nameListData, the list returned by
                                    // addEditableColorItem(), so the sheet names and the appended
                                    // items come from one source.
                                    val nameListData =
                                        nameList.decodeFromEntitiesListStr<List<ItemColorName>>().addEditableColorItem()
                                    model.sectionList.run {
                                        this.clear()
                                        this.addAll(nameListData.map { it.colorName })
                                    }
                                    wardroList = wardroList + nameListData.toIitemsList()
                                    currentGroup = 'c'
                                    sheetTitle = "选择颜色"
                                    isMultiCheck = listOf()
                                    openBottomSheet = 1
                                }
                            }
                        )
                        Spacer(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp)
                                .background(color = ThemeColors2.BlackF2F2F2.color())
                        )
                        ClothDetailMenuItem(
                            title = "面料",
                            value = currentCloth.fabric.name.ifEmpty { "点击录入" },
                            modifier = Modifier
                                .weight(1f),
                            clickAction = {
                                coroutineScope.launch {
                                    val nameList = LS.decodeString<String>("clothFabricListTmp").apply { log(); }
                                    // The fabric names and the appended wardroList items come from
                                    // the same decoded list.
                                    val nameListData = nameList.decodeFromEntitiesListStr<List<ItemFrict>>()
                                    model.sectionList.run {
                                        this.clear()
                                        this.addAll(nameListData.map { it.name })
                                    }
                                    wardroList = wardroList + nameListData.toIitemsList()
                                    currentGroup = 'f'
                                    sheetTitle = "选择面料"
                                    isMultiCheck = listOf()
                                    openBottomSheet = 1
                                }
                            }
                        )
                        Spacer(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp)
                                .background(color = ThemeColors2.BlackF2F2F2.color())
                        )
                        ClothDetailMenuItem(
                            title = "标签",
                            value = if (currentCloth.groupTitles.isNotEmpty()) currentCloth.groupTitles.joinToString("、") { it.getGroupName() } else "点击录入",
                            modifier = Modifier
                                .weight(1f),
                            clickAction = {
                                coroutineScope.launch {
                                    // Nested apply blocks return their receivers, so nameListData
                                    // stays the decoded List<ItemTags2>. Inside the run block,
                                    // this@apply is the innermost apply's receiver, the mapped
                                    // tag-name list, while plain this is model.sectionList. The
                                    // return value of addEditableTagItem() is not used.
                                    val nameList = LS.gelTagNameList()
                                    val nameListData =
                                        nameList.decodeFromEntitiesListStr<List<ItemTags2>>()
                                            .apply { this.addEditableTagItem() }.apply {
                                                this.map { it.tagName }.apply {
                                                    model.sectionList.run {
                                                        this.clear()
                                                        this.addAll(this@apply)
                                                    }
                                                }
                                            }

                                    wardroList = wardroList + nameListData.toIitemsList()
                                    currentGroup = 'g'
                                    sheetTitle = "选择标签"
                                    isMultiCheck = listOf()
                                    openBottomSheet = 1
                                }
                            }
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(color = ThemeColors2.BlackF2F2F2.color())
                    )
                }
                // The Column fills the whole Box, so this 84 dp bar, aligned to the bottom, is
                // drawn over the Column's last 84 dp.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Color.White)
                        .height(84.dp)
                        .align(alignment = Alignment.BottomCenter)
                ) {
                    // startY lies below endY, so the faint gray sits at the bottom of the strip
                    // and fades to transparent at the top edge. Both values are in pixels, not dp.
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
                    // Padding comes before noRippleClickable, so the tap area is the 24 × 24 dp
                    // left after the 20 dp start padding is taken from the 44 dp width. The save
                    // icon below has the same 24 × 24 dp target on the other side.
                    Icon(

                        painter = painterResource(id = R.drawable.close_back),
                        contentDescription = "取消",
                        modifier = Modifier
                            .size(width = 44.dp, height = 24.dp)
                            .padding(start = 20.dp)
                            .noRippleClickable(clickAction = { isShowSaveNotice = true })
                            .align(Alignment.CenterStart)
                    )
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
                                clickAction = {
                                    coroutineScope.launch {
                                        // The page finishes only after saveCloth returns, and no
                                        // dialog is shown on this path. The loading overlay stays
                                        // up for the whole suspended call.
                                        isLoading = true
                                        model.saveCloth(currentCloth)
                                        isLoading = false
                                        activity.finish()
                                    }
                                }
                            )
                    )
                }
                // The overlay is drawn after the content and the bottom bar, so it lies on top of
                // both.
                if (isLoading) {
                    LoadingHelper(isLoading, {})
                }
                // Confirm closes the page without saving. Cancel and dismiss only hide the dialog.
                // Both the back handler and the close icon open it.
                if (isShowSaveNotice) {
                    NoticeDialog(
                        "温馨提示",
                        "当前衣物未保存，是否退出",
                        "确认退出",
                        "取消",
                        isShowSaveNotice,
                        onDismissRequest = { isShowSaveNotice = false },
                        onConfirm = {
                            isShowSaveNotice = false
                            activity.finish()
                        },
                        onCancel = { isShowSaveNotice = false }
                    )
                }
            }
        }

    }

}
