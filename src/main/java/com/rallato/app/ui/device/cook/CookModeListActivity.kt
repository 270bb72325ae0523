package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.model.RecipeData
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Optional

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.theme.RustColors

/**
 * Drawer toggle that refreshes the custom-recipe list each time the drawer is opened from closed.
 */
class PersonalDataLauncher(
    private val scope: CoroutineScope,
    private val scaffoldState: ScaffoldState,
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val personalDataDelegate: MutableState<SnapshotStateList<RecipeData>>
) : () -> Unit {
    override fun invoke() {

        scope.launch {
            // Close the drawer if it is open; otherwise open it and reload the custom recipes.
            if (scaffoldState.drawerState.isOpen) {
                scaffoldState.drawerState
                    .close()
            } else {
                scaffoldState.drawerState
                    .open()

                // Suspends until the load finishes, so requestSuccess below reflects this request.
                model.loadCustomizeRecipes(
                    activity.deviceId
                )

                // On failure the list keeps its previous contents.
                if (model.updateResult.value == true) {

                    // Clearing first keeps repeated openings from appending duplicates.
                    personalDataDelegate.value.clear()
                    personalDataDelegate.value
                        .addAll(
                            model.uiState.device.current.customizeRecipes.get()
                                .map { RecipeData.transfer(it) })
                    // Reversed in place after the copy, so the UI shows the loaded recipes in
                    // reverse order.
                    personalDataDelegate.value.reverse()
                    LogHelper.loge("2222222222personalData.size =  ${personalDataDelegate.value.size}")
                    model.resetState()

                }
            }
        }
    }
}

/**
 * Wraps a lambda so it can be passed where a () -> Unit class instance is expected.
 */
class ToggleInvoker(private val onToggle: () -> Unit) : () -> Unit {
    override fun invoke() {
        onToggle.invoke()
    }
}

class RightSheetOpener(
    private val keyboard: SoftwareKeyboardController?,
        private val onValueChange: (Boolean) -> Unit,
    private val rightSheetVisible: MutableState<Boolean>,
    private val chooseModeIndexDelegate: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        keyboard?.hide()
        // Set before the sheet becomes visible so it opens on index 1.
        chooseModeIndexDelegate.value = 1
        onValueChange.invoke(false)
        rightSheetVisible.value = true
    }
}

/**
 * Opens the single picker for stage two temperature; does nothing until a stage two mode id other
 * than "0" is chosen.
 */
class SecondStageTempConfirm(
        private val onValueChange: (Boolean) -> Unit,
        private val pickerDataIndex: Ref.ObjectRef<MutableState<Int>?>,
        private val modeIdTwoDelegate: MutableState<String>,
        private val secondStageTempPickerDataDelegate: MutableState<List<PickerKV>>,
        private val currentPickerDataDelegate: MutableState<List<PickerKV>>,
        private val modeTwoTempDelegate: MutableState<String>,
        private val selectedPickerKVDelegate: MutableState<PickerKV>,
        private val isShowSinglePickerDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (modeIdTwoDelegate.value.isNotEmpty() && modeIdTwoDelegate.value != "0") {
            // The picker list is set before the visibility flag so the picker never shows with a
            // stale list.
            currentPickerDataDelegate.value =
                secondStageTempPickerDataDelegate.value
            onValueChange.invoke(false)
            // pickerDataIndex.element must be assigned before this runs, or the !! throws.
            pickerDataIndex.element!!.value = 2
            selectedPickerKVDelegate.value = PickerKVFactory.createPickerKV(
                modeTwoTempDelegate.value,
                modeTwoTempDelegate.value.toLong(), Optional.empty()
            )
            isShowSinglePickerDelegate.value = true
        }
    }
}

class SecondStageTimeConfirm(
        private val onValueChange: (Boolean) -> Unit,
        private val pickerDataIndex: Ref.ObjectRef<MutableState<Int>?>,
        private val modeIdTwoDelegate: MutableState<String>,
        private val secondStageTimePickerDataDelegate: MutableState<List<PickerKV>>,
        private val currentPickerDataDelegate: MutableState<List<PickerKV>>,
        private val modeTwoTimeDelegate: MutableState<String>,
        private val selectedPickerKVDelegate: MutableState<PickerKV>,
        private val isShowSinglePickerDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (modeIdTwoDelegate.value.isNotEmpty() && modeIdTwoDelegate.value != "0") {
            currentPickerDataDelegate.value =
                secondStageTimePickerDataDelegate.value
            onValueChange.invoke(false)
            // Index 3 marks the stage two time picker, as 2 marks the temperature one.
            pickerDataIndex.element!!.value = 3
            selectedPickerKVDelegate.value = PickerKVFactory.createPickerKV(
                modeTwoTimeDelegate.value,
                modeTwoTimeDelegate.value.toLong(), Optional.empty()
            )
            isShowSinglePickerDelegate.value = true
        }
    }
}

/**
 * Resets stage two to its placeholders but keeps the stage two section shown; the strings match
 * those in saveModes.
 */
class ModeTwoReset(
    private val modeNameTwoDelegate: MutableState<String>,
    private val modeTwoTimeDelegate: MutableState<String>,
    private val modeTwoTempDelegate: MutableState<String>,
    private val secondStageTempPickerDataDelegate: MutableState<List<PickerKV>>,
    private val secondStageTimePickerDataDelegate: MutableState<List<PickerKV>>,
    private val isShowModeTwoDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        modeNameTwoDelegate.value = ""
        modeTwoTimeDelegate.value = "\u672a\u9009\u62e9\u6a21\u5f0f"
        modeTwoTempDelegate.value =
            "\u9636\u6bb5\u4e8c\u6e29\u5ea6\u9700\u9ad8\u4e8e\u9636\u6bb5\u4e00"
        secondStageTempPickerDataDelegate.value = emptyList()
        secondStageTimePickerDataDelegate.value = emptyList()
        isShowModeTwoDelegate.value = true
    }
}

/**
 * Saves the recipe, then on success resets every form field to its initial placeholder and calls
 * onToggle.
 */
suspend fun CookModeListActivity.saveModes(
        model: DeviceViewModel,
        textState: Ref.ObjectRef<MutableState<String>>,
        descTxStatus: Ref.ObjectRef<MutableState<String>>,
        stageList: List<Map<String, String>>,
        context: Context,
        onToggle: () -> Unit,
        modeNameOneDelegate: MutableState<String>,
        modeIdOneDelegate: MutableState<String>,
        modeOneTempDelegate: MutableState<String>,
        modeOneTimeDelegate: MutableState<String>,
        modeNameTwoDelegate: MutableState<String>,
        modeIdTwoDelegate: MutableState<String>,
        chooseModeIndexDelegate: MutableState<Int>,
        modeTwoTempDelegate: MutableState<String>,
        modeTwoTimeDelegate: MutableState<String>,
        isShowModeTwoDelegate: MutableState<Boolean>,
        isShowNoticeDelegate: MutableState<Boolean>
) {
    model.saveCustomizeRecipe(
        deviceId,
        textState.element.value,
        descTxStatus.element.value,
        stageList.toList()
    )

    // Fields are reset only on success, so a failed save keeps the user's input.
    if (model.updateResult.value == true) {
        ToastHelper.showContextToast(
            context,
            "\u4fdd\u5b58\u6210\u529f"
        )
        textState.element.value = ""
        descTxStatus.element.value = ""

        modeNameOneDelegate.value = ""
        modeIdOneDelegate.value = ""
        modeOneTempDelegate.value =
            "\u672a\u9009\u62e9\u6a21\u5f0f"
        modeOneTimeDelegate.value =
            "\u672a\u9009\u62e9\u6a21\u5f0f"

        modeNameTwoDelegate.value = ""
        modeIdTwoDelegate.value = ""
        chooseModeIndexDelegate.value = 0
        modeTwoTempDelegate.value =
            "\u9636\u6bb5\u4e8c\u6e29\u5ea6\u9700\u9ad8\u4e8e\u9636\u6bb5\u4e00"
        modeTwoTimeDelegate.value =
            "\u672a\u9009\u62e9\u6a21\u5f0f"
        isShowModeTwoDelegate.value = false
        isShowNoticeDelegate.value = false

        // Runs last, after all fields are reset.
        onToggle.invoke()
    }
}

class CookModeListActivity : NoFontScaleActivity() {
    var deviceId = ""

    /**
     * User modes, all modes and personal recipes; a tap opens CookDetailActivity with that choice.
     */
    @Composable
    fun CookModeListContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val usermodeList = remember { mutableStateOf(mutableStateListOf<DeviceModeClone>()) }
        val modelistData = remember { mutableStateOf(mutableStateListOf<DeviceModeClone>()) }
        val personalData = remember { mutableStateOf(mutableStateListOf<RecipeData>()) }
        val isEditing = remember { mutableStateOf(false) }
        LaunchedEffect(Unit) { ModeListLoader(scope, model, this@CookModeListActivity, usermodeList, modelistData, personalData).start() }
        Column(Modifier.fillMaxSize().background(Color.White).padding(top = pxToDp(AppHelper.getStatusBarHeight(context)))) {
            TitleBar(title = "全部模式", onBackClicked = { finish() })
            LazyColumn(Modifier.padding(horizontal = 24.dp)) {
                item { ListTitle("我的模式") }
                items(usermodeList.value) { ListRow(it.chineseName, CookItemSelectHandler(it, this@CookModeListActivity, context, isEditing), it) }
                item { ListTitle("全部模式") }
                items(modelistData.value) { ListRow(it.chineseName, CookItemSelectHandlerAlt(it, this@CookModeListActivity, context, isEditing), it) }
                item { ListTitle("我的菜谱") }
                itemsIndexed(personalData.value) { i, it -> ListRow(it.name, PersonalRecipeSelectHandler(i, this@CookModeListActivity, context, personalData), it) }
            }
        }
    }

    @Composable
    private fun ListTitle(title: String) = Text(title, Modifier.padding(top = 24.dp, bottom = 8.dp), fontSize = 16.sp, color = RustColors.toComposeColor(JIColor.BlackDesc60()))

    @Composable
    private fun <T> ListRow(name: String, onSelect: (T) -> Unit, item: T) =
        Text(name, Modifier.fillMaxWidth().clickable { onSelect(item) }.padding(vertical = 14.dp), fontSize = 16.sp)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceId = intent.getStringExtra("deviceId") ?: AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        setContent { CookModeListContent() }
    }

    /**
     * Fills the three state-held lists from the device, or from mock data offline.
     */
    private class ModeListLoaderBody(private val model: DeviceViewModel,
                                     private val activity: CookModeListActivity,
                                         usermodeListState: MutableState<SnapshotStateList<DeviceModeClone>>,
                                         modelistDataState: MutableState<SnapshotStateList<DeviceModeClone>>,
                                         personalDataState: MutableState<SnapshotStateList<RecipeData>>){
        // Lists are read from their state holders on every access
        private val usermodeList by usermodeListState
        private val modelistData by modelistDataState
        private val personalData by personalDataState

        suspend fun load()  {
            // When the data source is not INTERNET, fixed mock entries are appended and the device
            // is never queried. Nothing is cleared first, so each call adds another set.
            if (AppHelper.dataSorce != DataSource.INTERNET) {
                usermodeList.add(DeviceAppVO.mockModeVO("健康蒸"))
                usermodeList.add(DeviceAppVO.mockModeVO("空气炸"))
                usermodeList.add(DeviceAppVO.mockModeVO("烘焙"))
                usermodeList.add(DeviceAppVO.mockModeVO("红烧"))
                usermodeList.add(DeviceAppVO.mockModeVO("解冻"))

                modelistData.add(DeviceAppVO.mockModeVO("清蒸"))
                modelistData.add(DeviceAppVO.mockModeVO("烧烤"))
                modelistData.add(DeviceAppVO.mockModeVO("炙烤"))
                modelistData.add(DeviceAppVO.mockModeVO("焗炸"))
                modelistData.add(DeviceAppVO.mockModeVO("烟熏"))

                personalData.add(DeviceAppVO.mockRecipeVO( "大王叫我来巡山"))
                return
            }

            model.loadModes(activity.deviceId, AppHelper.swtichSort.toString())

            // The lists are cleared only after a successful load, so a failed load leaves the
            // earlier entries in place.
            if (model.updateResult.value == true){//数据加载成模式列表

                usermodeList.clear()
                modelistData.clear()

                LogHelper.loge("AppHelper.swtichSort = "+ AppHelper.swtichSort)

                // Either Optional may be absent, and the matching list then stays empty after the
                // clear.
                if(model.uiState.device.current.userModes.isPresent){
                    usermodeList.addAll(model.uiState.device.current.userModes.get().map { DeviceModeClone.FACTORY.transform(it)})
                }
                if(model.uiState.device.current.modes.isPresent){
                    modelistData.addAll(model.uiState.device.current.modes.get().map { DeviceModeClone.FACTORY.transform(it)})
                }
                model.refreshDevice()
            }

            // sortState is checked again here, so the recipe list depends only on this second load
            // succeeding, whatever the first load did.
            model.loadModes(activity.deviceId)
            if (model.updateResult.value == true){//数据加载成功
                personalData.clear()
                personalData.addAll(model.uiState.device.current.customizeRecipes.get().map { RecipeData.transfer(it)})
                personalData.reverse()
                LogHelper.loge("11111111111personalData.size =  "+personalData.size)
                // refreshDevice runs once for each successful block, so up to twice per load.
                model.refreshDevice()
            }
        }
    }

    private class ModeListLoader(private val scope: CoroutineScope,
                                 private val model: DeviceViewModel,
                                 private val activity: CookModeListActivity,
                                 private val usermodeListState: MutableState<SnapshotStateList<DeviceModeClone>>,
                                 private val modelistDataState: MutableState<SnapshotStateList<DeviceModeClone>>,
                                 private val personalDataState: MutableState<SnapshotStateList<RecipeData>>){
        fun start(){
            // Runs in the caller's scope, so cancelling that scope stops loading at the next
            // suspension point.
            scope.launch {
                ModeListLoaderBody(
                    model,activity,usermodeListState,modelistDataState,personalDataState
                ).load()
            }
        }
    }

    companion object {
        // One-line accessors over the screen's state holders, as the list actions call them.
        @JvmStatic fun <T> getFirstStageTempPickerData(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getFirstStageTimePickerData(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getIsEditing(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getIsShowEdit(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getModeIdOne(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getModeOneTemp(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getModeOneTime(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getModelistData(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getPersonalData(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getSelectedMode(state: MutableState<T>) = state.value
        @JvmStatic fun <T> getUsermodeList(state: MutableState<T>) = state.value
        @JvmStatic fun <T> setChooseModeIndex(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setCurrentPickerData(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setDropdownPosition(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setExpanded(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setIsEditing(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setIsShowEdit(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setLongPressedIndex(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setSelectedMode(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setSelectedPickerKV(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setShowModeTwo(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun <T> setShowSinglePicker(state: MutableState<T>, value: T) { state.value = value }
        @JvmStatic fun isEditing(state: MutableState<*>) = state.value as Boolean
        @JvmStatic fun isShowEdit(state: MutableState<*>) = state.value as Boolean
    }
}
