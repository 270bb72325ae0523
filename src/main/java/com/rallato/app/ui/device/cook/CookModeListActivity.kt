/*
 * Shows a device's cooking modes and the user's personal recipes, with a bottom sheet that holds a
 * form for building a new recipe from one or two stages. onCreate resolves the device id, and
 * CookModeListContent then loads the lists through ModeListLoader into Compose snapshot lists and
 * hosts the sheet. AddCookContent keeps every form field in a MutableState holder, and small
 * function objects capture and change these holders when a cell is tapped. saveModes sends the
 * recipe through DeviceViewModel and, on success, puts every field back to its starting value.
 * Each view-model call reports its outcome through model.updateResult, which is read only after
 * the suspend call returns.
 */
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
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.rallato.app.component.MainButton
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.device.ice.ScaffoldToggleAction

/**
 * A no-argument function object, so it can be passed straight as a click handler. Each call
 * toggles the scaffold's drawer, and on opening it reloads the custom recipes into the shared
 * personal list.
 */
class PersonalDataLauncher(
    private val scope: CoroutineScope,
    private val scaffoldState: ScaffoldState,
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val personalDataDelegate: MutableState<MutableList<RecipeData>>
) : () -> Unit {
    override fun invoke() {

        // drawerState.open and close are suspend functions that run the animation, so they need a
        // coroutine. open() suspends until the drawer has finished opening, so the reload starts
        // only after that.
        scope.launch {
            // Close the drawer if it is open; otherwise open it and reload the custom recipes.
            if (scaffoldState.drawerState.isOpen) {
                scaffoldState.drawerState
                    .close()
            } else {
                scaffoldState.drawerState
                    .open()

                // The call returns nothing. Its outcome is read from updateResult and its data
                // from uiState once it has returned.
                model.loadCustomizeRecipes(
                    activity.deviceId
                )

                // Only true counts as success. A false or null result leaves the current list as
                // it was.
                if (model.updateResult.value == true) {

                    // The holder's value is never replaced. The list is cleared and refilled in
                    // place, so reopening the drawer does not stack duplicates on top of the
                    // earlier entries.
                    personalDataDelegate.value.clear()
                    personalDataDelegate.value
                        .addAll(
                            model.uiState.device.current.customizeRecipes.get()
                                .map { RecipeData.transfer(it) })
                    // Reverses the order as loaded, so recipes delivered as A, B, C are shown as
                    // C, B, A.
                    personalDataDelegate.value.reverse()
                    LogHelper.loge("2222222222personalData.size =  ${personalDataDelegate.value.size}")
                    // Called only after the recipes have been copied out of uiState.
                    model.resetState()

                }
            }
        }
    }
}

/**
 * Wraps another lambda in a named function type and forwards each call to it unchanged.
 */
class ToggleInvoker(private val onToggle: () -> Unit) : () -> Unit {
    override fun invoke() {
        onToggle.invoke()
    }
}

/**
 * Opens the mode-choice sheet for the stage-two row. In AddCookContent, onValueChange is the
 * onScrollEnabled callback, so false turns off the form's scrolling while the sheet is open.
 */
class RightSheetOpener(
    private val keyboard: SoftwareKeyboardController?,
        private val onValueChange: (Boolean) -> Unit,
    private val rightSheetVisible: MutableState<Boolean>,
    private val chooseModeIndexDelegate: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // The keyboard may be null when no controller is available, and then nothing is hidden.
        keyboard?.hide()
        // 1 is the value the stage-two row writes. It is set before the sheet becomes visible, so
        // the sheet's first composition already reads it. saveModes sets it back to 0.
        chooseModeIndexDelegate.value = 1
        onValueChange.invoke(false)
        rightSheetVisible.value = true
    }
}

/**
 * Opens the single-value picker on stage two's temperature. It does nothing until a stage-two mode
 * id is set that is neither empty nor "0". For example, with modeIdTwo equal to "" a tap is
 * ignored.
 */
class SecondStageTempConfirm(
        private val onValueChange: (Boolean) -> Unit,
        private val pickerDataIndex: Ref.ObjectRef<MutableState<Int>>,
        private val modeIdTwoDelegate: MutableState<String>,
        private val secondStageTempPickerDataDelegate: MutableState<List<PickerKV>>,
        private val currentPickerDataDelegate: MutableState<List<PickerKV>>,
        private val modeTwoTempDelegate: MutableState<String>,
        private val selectedPickerKVDelegate: MutableState<PickerKV>,
        private val isShowSinglePickerDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (modeIdTwoDelegate.value.isNotEmpty() && modeIdTwoDelegate.value != "0") {
            // Copies the stage's temperature options into the one shared slot that the picker
            // dialog reads. The time confirm fills the same slot with time options.
            currentPickerDataDelegate.value =
                secondStageTempPickerDataDelegate.value
            onValueChange.invoke(false)
            // The index tells the picker which field to write back. Stage-two temperature is 2 and
            // stage-two time is 3. The !! relies on AddCookContent having filled the ref inside
            // its remember.
            pickerDataIndex.element!!.value = 2
            // Preselects the current temperature, using its text as the key and the same text
            // parsed with toLong as the value. The text must hold a whole number, or toLong throws
            // NumberFormatException.
            selectedPickerKVDelegate.value = PickerKVFactory.createPickerKV(
                modeTwoTempDelegate.value,
                modeTwoTempDelegate.value.toLong(), Optional.empty()
            )
            // Set last, after the data and selection, because the dialog in AddCookContent
            // composes only while this flag is true.
            isShowSinglePickerDelegate.value = true
        }
    }
}

/**
 * Works like SecondStageTempConfirm, but for stage two's time. It fills the shared slot with the
 * time options and sets the picker index to 3.
 */
class SecondStageTimeConfirm(
        private val onValueChange: (Boolean) -> Unit,
        private val pickerDataIndex: Ref.ObjectRef<MutableState<Int>>,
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
 * Puts stage two's name, texts and option lists back to the starting values remembered in
 * AddCookContent, and keeps the stage-two row visible. It leaves modeIdTwo alone, so the reset
 * button clears that id itself before calling this.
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
        // The same literal that AddCookContent uses for an unset time, so the row looks as it did
        // at first.
        modeTwoTimeDelegate.value = "\u672a\u9009\u62e9\u6a21\u5f0f"
        // The same literal that AddCookContent remembers as the starting stage-two temperature,
        // and that the red notice text also shows.
        modeTwoTempDelegate.value =
            "\u9636\u6bb5\u4e8c\u6e29\u5ea6\u9700\u9ad8\u4e8e\u9636\u6bb5\u4e00"
        // With the option lists empty, opening a stage-two picker would offer nothing until a mode
        // fills them again.
        secondStageTempPickerDataDelegate.value = emptyList()
        secondStageTimePickerDataDelegate.value = emptyList()
        // Sets the flag to true rather than false, so the reset row stays on screen.
        isShowModeTwoDelegate.value = true
    }
}

/**
 * Saves the recipe with the current name, description and stage list. On success it shows a toast,
 * resets the whole form and runs onToggle. On failure it changes nothing, so the user can edit and
 * try again.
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

    // Read only after saveCustomizeRecipe has returned. Any value other than true skips the reset.
    if (model.updateResult.value == true) {
        ToastHelper.showContextToast(
            context,
            "\u4fdd\u5b58\u6210\u529f"
        )
        // Writes go through element to the same holders the two text fields in AddCookContent
        // read, which clears the fields on screen.
        textState.element.value = ""
        descTxStatus.element.value = ""

        // Each value below matches the starting value remembered in AddCookContent, so the next
        // recipe starts from a blank form.
        modeNameOneDelegate.value = ""
        modeIdOneDelegate.value = ""
        modeOneTempDelegate.value =
            "\u672a\u9009\u62e9\u6a21\u5f0f"
        modeOneTimeDelegate.value =
            "\u672a\u9009\u62e9\u6a21\u5f0f"

        modeNameTwoDelegate.value = ""
        modeIdTwoDelegate.value = ""
        // Back to 0, the value chooseModeIndex had when the form was first created.
        chooseModeIndexDelegate.value = 0
        modeTwoTempDelegate.value =
            "\u9636\u6bb5\u4e8c\u6e29\u5ea6\u9700\u9ad8\u4e8e\u9636\u6bb5\u4e00"
        modeTwoTimeDelegate.value =
            "\u672a\u9009\u62e9\u6a21\u5f0f"
        // Hides the stage-two row and the red notice, as on first display.
        isShowModeTwoDelegate.value = false
        isShowNoticeDelegate.value = false

        // Runs last, only on success and after the reset. In AddCookContent the save handler
        // receives sheetToggle, which moves the sheet.
        onToggle.invoke()
    }
}

/**
 * Activity that hosts the mode list and the add-recipe sheet for a single device.
 */
class CookModeListActivity : NoFontScaleActivity() {
    /**
     * Filled in onCreate before setContent. The loaders and launchers read it from the activity
     * when they run, not when they are built.
     */
    var deviceId = ""

    /**
     * User modes, other modes and personal recipes over a bottom sheet that adds a personal recipe.
     */
    @Composable
    fun CookModeListContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current
        // Each list is a MutableState wrapping a snapshot state list. Loaders change the list in
        // place, and Compose sees those element changes without the holder being reassigned.
        val usermodeList = remember { mutableStateOf<MutableList<DeviceModeClone>>(mutableStateListOf()) }
        val modelistData = remember { mutableStateOf<MutableList<DeviceModeClone>>(mutableStateListOf()) }
        val personalData = remember { mutableStateOf<MutableList<RecipeData>>(mutableStateListOf()) }
        // Both values are read from AppHelper.swtichSort only once, on first composition.
        // isShowEdit starts true only when that value is 2.
        val selectedMode = remember { mutableStateOf(AppHelper.swtichSort) }
        val isShowEdit = remember { mutableStateOf(AppHelper.swtichSort == 2) }
        val isEditing = remember { mutableStateOf(false) }
        val showLogoutConfirmDialog = remember { mutableStateOf(false) }
        val expanded = remember { mutableStateOf(false) }
        val dropdownPosition = remember { mutableStateOf(DpOffset.Zero) }
        val longPressedIndex = remember { mutableStateOf<Int?>(null) }
        val listState = rememberLazyListState()
        // Collapsed with a peek height of 0, so the sheet stays hidden until sheetToggle moves it.
        val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed))
        // Holds the most recent sheet progress. The collector below keeps it updated, and the
        // sheet content receives it.
        val previousProgress = remember { mutableStateOf(0f) }
        val bottomSheetScrollEnabled = remember { mutableStateOf(true) }
        // Remembered so every recomposition passes the same toggle object, bound to this scope and
        // scaffold state.
        val sheetToggle = remember { ScaffoldToggleAction(coroutineScope, scaffoldState) }
        // Runs once when the screen enters composition. ModeListLoader launches its work into the
        // remembered coroutine scope and returns straight away.
        LaunchedEffect(Unit) { ModeListLoader(coroutineScope, model, this@CookModeListActivity, usermodeList, modelistData, personalData).start() }
        // Keyed on the sheet state, so collection restarts if that state object changes. Each
        // progress value is simply stored.
        LaunchedEffect(scaffoldState.bottomSheetState) {
            snapshotFlow { scaffoldState.bottomSheetState.progress }.collect { previousProgress.value = it }
        }
        // The top padding pushes the content below the status bar. Sheet gestures follow
        // bottomSheetScrollEnabled, so dragging the sheet stops whenever the form turns scrolling
        // off.
        BottomSheetScaffold(
            modifier = Modifier.fillMaxSize().padding(top = pxToDp(AppHelper.getStatusBarHeight(context))),
            scaffoldState = scaffoldState,
            sheetPeekHeight = 0.dp,
            sheetGesturesEnabled = bottomSheetScrollEnabled.value,
            sheetContent = SheetContentLayout(scaffoldState, previousProgress, this, sheetToggle, bottomSheetScrollEnabled),
            content = {
                ListContentBody(showLogoutConfirmDialog, listState, this, isEditing, selectedMode, coroutineScope, isShowEdit, model,
                    usermodeList, modelistData, context, personalData, sheetToggle, expanded, dropdownPosition, longPressedIndex)(it)
            }
        )
    }

    /** The add entry under the personal recipes; a tap opens or closes the sheet. */
    @Composable
    fun PersonalAddBar(onTogglePanel: () -> Unit) {
        // clickable comes before padding, so the padded area is part of the tap target too.
        Row(Modifier.fillMaxWidth().clickable(onClick = onTogglePanel).padding(horizontal = 24.dp, vertical = 20.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Add, null)
            Text("添加自定义模式", Modifier.padding(start = 8.dp), fontSize = 15.sp)
        }
    }

    /**
     * Forwards to the shared SheetExpanded with isExpanded negated, and wraps the caller's content
     * in a Column so it gets ColumnScope.
     */
    @Composable
    fun SheetExpanded(isExpanded: Boolean, progress: Float, previousProgress: Float, toggle: () -> Unit, currentState: BottomSheetState,
                      expandedContent: @Composable ColumnScope.() -> Unit) =
        com.rallato.app.ui.device.ice.SheetExpanded(!isExpanded, progress, previousProgress, toggle, currentState) { Column(content = expandedContent) }

    /**
     * Forwards to the shared SheetCollapsed with isExpanded negated, and passes the RowScope
     * content through unchanged.
     */
    @Composable
    fun SheetCollapsed(isExpanded: Boolean, progress: Float, previousProgress: Float, toggle: () -> Unit, currentState: BottomSheetState,
                       collapsedContent: @Composable RowScope.() -> Unit) =
        com.rallato.app.ui.device.ice.SheetCollapsed(!isExpanded, progress, previousProgress, toggle, currentState, collapsedContent)

    /**
     * The form for a personal recipe: name, description and one or two stages, each a mode from the right sheet with its
     * temperature and time.
     */
    @Composable
    fun AddCookContent(sheetToggle: () -> Unit, bottomSheetScrollEnabled: Boolean, onScrollEnabled: (Boolean) -> Unit,
                       model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current
        val keyboard = LocalSoftwareKeyboardController.current
        // Each holder is wrapped in a Ref.ObjectRef, so saveModes and the handler objects can
        // share it by reference. remember keeps the same wrapper across recompositions.
        val textState = remember { Ref.ObjectRef<MutableState<String>>().apply { element = mutableStateOf("") } }
        val descTxStatus = remember { Ref.ObjectRef<MutableState<String>>().apply { element = mutableStateOf("") } }
        // The code of the field the picker dialog edits. 0 is the start value, and the stage-two
        // confirms set 2 and 3.
        val pickerDataIndex = remember { Ref.ObjectRef<MutableState<Int>>().apply { element = mutableStateOf(0) } }
        val allModeList = remember { mutableStateOf(mutableStateListOf<DeviceModeClone>()) }
        val chooseModeIndex = remember { mutableStateOf(0) }
        val rightSheetVisible = remember { mutableStateOf(false) }
        val modeNameOne = remember { mutableStateOf("") }
        val modeIdOne = remember { mutableStateOf("") }
        // These starting literals are the same ones that saveModes and ModeTwoReset write back.
        val modeOneTemp = remember { mutableStateOf("\u672a\u9009\u62e9\u6a21\u5f0f") }
        val modeOneTime = remember { mutableStateOf("\u672a\u9009\u62e9\u6a21\u5f0f") }
        val modeNameTwo = remember { mutableStateOf("") }
        val modeIdTwo = remember { mutableStateOf("") }
        val modeTwoTemp = remember { mutableStateOf("\u9636\u6bb5\u4e8c\u6e29\u5ea6\u9700\u9ad8\u4e8e\u9636\u6bb5\u4e00") }
        val modeTwoTime = remember { mutableStateOf("\u672a\u9009\u62e9\u6a21\u5f0f") }
        val firstStageTempPickerData = remember { mutableStateOf<List<PickerKV>>(emptyList()) }
        val firstStageTimePickerData = remember { mutableStateOf<List<PickerKV>>(emptyList()) }
        val secondStageTempPickerData = remember { mutableStateOf<List<PickerKV>>(emptyList()) }
        val secondStageTimePickerData = remember { mutableStateOf<List<PickerKV>>(emptyList()) }
        // The shared slot the picker dialog reads. Each confirm copies one stage's option list
        // into it just before showing the dialog.
        val currentPickerData = remember { mutableStateOf<List<PickerKV>>(emptyList()) }
        val selectedPickerKV = remember { mutableStateOf(PickerKVFactory.createPickerKV()) }
        val isShowSinglePicker = remember { mutableStateOf(false) }
        val isShowModeTwo = remember { mutableStateOf(false) }
        val isShowNotice = remember { mutableStateOf(false) }
        val modeListState = rememberLazyListState()
        // Derived from the mode list's scroll position. The right sheet's nested-scroll connection
        // reads it.
        val atTop = remember { derivedStateOf(ListAtTopCheck(modeListState)) }
        // Fills allModeList once, when the form enters composition.
        LaunchedEffect(Unit) { LoadModeList(model, this@CookModeListActivity, allModeList)() }
        // Scrolling is switched off while bottomSheetScrollEnabled is false, for example while the
        // right sheet or the picker is open.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState(), bottomSheetScrollEnabled)) {
            Row(Modifier.height(48.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                IconButton(ToggleAction(sheetToggle), content = CookModeListComposables.lambda4)
            }
            TextField(textState.element.value, TextInputUpdater(textState), Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                placeholder = CookModeListComposables.lambda2)
            TextField(descTxStatus.element.value, DescTextUpdater(descTxStatus), Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                placeholder = CookModeListComposables.lambda3)
            // The stage-one row uses handler objects that take stage one's own holders. Only the
            // shared picker slot, the selection and the dialog flag are the same ones stage two
            // uses.
            StageRow(modeNameOne.value, modeOneTemp.value, modeOneTime.value,
                OpenRightSheetAction(keyboard, onScrollEnabled, rightSheetVisible, chooseModeIndex),
                ModeOnePickerConfirm(onScrollEnabled, pickerDataIndex, modeIdOne, firstStageTempPickerData, currentPickerData, modeOneTemp,
                    selectedPickerKV, isShowSinglePicker),
                ModeOneTimePickerConfirm(onScrollEnabled, pickerDataIndex, modeIdOne, firstStageTimePickerData, currentPickerData, modeOneTime,
                    selectedPickerKV, isShowSinglePicker))
            // Stage two is composed only while isShowModeTwo is true. Hiding it does not clear its
            // fields.
            if (isShowModeTwo.value) {
                StageRow(modeNameTwo.value, modeTwoTemp.value, modeTwoTime.value,
                    RightSheetOpener(keyboard, onScrollEnabled, rightSheetVisible, chooseModeIndex),
                    SecondStageTempConfirm(onScrollEnabled, pickerDataIndex, modeIdTwo, secondStageTempPickerData, currentPickerData, modeTwoTemp,
                        selectedPickerKV, isShowSinglePicker),
                    SecondStageTimeConfirm(onScrollEnabled, pickerDataIndex, modeIdTwo, secondStageTimePickerData, currentPickerData, modeTwoTime,
                        selectedPickerKV, isShowSinglePicker))
                Row(Modifier.padding(horizontal = 24.dp)) {
                    // Clears modeIdTwo first, because ModeTwoReset leaves it as it is. After that,
                    // the stage-two temperature and time cells ignore taps until a mode is chosen
                    // again.
                    TextButton({ modeIdTwo.value = ""; ModeTwoReset(modeNameTwo, modeTwoTime, modeTwoTemp, secondStageTempPickerData,
                        secondStageTimePickerData, isShowModeTwo)() }) { Text("重置") }
                    TextButton(HideModeTwoAction(isShowModeTwo)) { Text("删除") }
                }
            } else {
                // Shows the stage-two row without resetting its fields, so any values kept from
                // before appear again.
                TextButton({ isShowModeTwo.value = true }, Modifier.padding(horizontal = 24.dp)) { Text("添加阶段二") }
            }
            // The notice flag is passed to the right sheet and the picker, which can set it.
            // saveModes clears it.
            if (isShowNotice.value) {
                Text("\u9636\u6bb5\u4e8c\u6e29\u5ea6\u9700\u9ad8\u4e8e\u9636\u6bb5\u4e00", Modifier.padding(horizontal = 24.dp),
                    color = Color.Red, fontSize = 12.sp)
            }
            // The save handler receives every form holder, the coroutine scope and sheetToggle, so
            // saving can read the form, reset it and close the sheet.
            MainButton(Modifier.fillMaxWidth().padding(24.dp), "保存", onClick = SaveClickHandler(textState, context, descTxStatus,
                coroutineScope, modeIdOne, modeTwoTemp, modeOneTemp, modeOneTime, modeIdTwo, modeTwoTime, model, this@CookModeListActivity,
                sheetToggle, modeNameOne, modeNameTwo, chooseModeIndex, isShowModeTwo, isShowNotice))
        }
        // The TopNestedScrollConnection is remembered inside the animated content, so a new one is
        // created each time the sheet appears again after being fully hidden.
        AnimatedVisibility(rightSheetVisible.value) {
            RightSheetContent(onScrollEnabled, rightSheetVisible, 0, remember { TopNestedScrollConnection(atTop) }, modeListState, allModeList,
                chooseModeIndex, modeOneTemp, firstStageTempPickerData, modeOneTime, firstStageTimePickerData, modeNameOne, modeIdOne, modeTwoTemp,
                secondStageTempPickerData, modeTwoTime, secondStageTimePickerData, modeNameTwo, modeIdTwo, isShowNotice)(this)
        }
        // The dialog is composed only while isShowSinglePicker is true. Its dismiss action
        // receives both onScrollEnabled and that flag.
        if (isShowSinglePicker.value) {
            Dialog(PickerDismissAction(onScrollEnabled, isShowSinglePicker)) {
                Column(Modifier.fillMaxWidth().background(Color.White)) {
                    // PickerContent receives all four stage value holders and pickerDataIndex,
                    // which decides which of them the chosen value goes to.
                    PickerContent(pickerDataIndex, selectedPickerKV, currentPickerData, onScrollEnabled, isShowSinglePicker, modeOneTemp, modeOneTime,
                        modeTwoTemp, modeTwoTime, isShowNotice)()
                }
            }
        }
    }

    /**
     * Shows a stage in three equal-weight cells, each with its own tap action. An empty name shows
     * the unset-mode text instead.
     */
    @Composable
    private fun StageRow(name: String, temp: String, time: String, onMode: () -> Unit, onTemp: () -> Unit, onTime: () -> Unit) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(name.ifEmpty { "\u672a\u9009\u62e9\u6a21\u5f0f" }, Modifier.weight(1f).clickable(onClick = onMode), fontSize = 15.sp)
            Text(temp, Modifier.weight(1f).clickable(onClick = onTemp), fontSize = 15.sp)
            Text(time, Modifier.weight(1f).clickable(onClick = onTime), fontSize = 15.sp)
        }
    }

    /**
     * The device id comes from the intent's "deviceId" extra if present. Otherwise it falls back
     * to the device at AppHelper.currentHomeIndex. It is set before setContent because the loaders
     * read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceId = intent.getStringExtra("deviceId") ?: AppHelper.deviceList[AppHelper.currentHomeIndex].deviceId
        setContent { CookModeListContent() }
    }

    private class ModeListLoaderBody(private val model: DeviceViewModel,
                                     private val activity: CookModeListActivity,
                                         usermodeListState: MutableState<MutableList<DeviceModeClone>>,
                                         modelistDataState: MutableState<MutableList<DeviceModeClone>>,
                                         personalDataState: MutableState<MutableList<RecipeData>>){
        // Lists are read from their state holders on every access
        private val usermodeList by usermodeListState
        private val modelistData by modelistDataState
        private val personalData by personalDataState

        /**
         * Fills the three lists. Outside internet mode it adds fixed mock entries and stops.
         * Otherwise it runs two loadModes calls one after the other, each checked through
         * updateResult.
         */
        suspend fun load()  {
            // Every source other than INTERNET takes the mock path. The entries are appended
            // without clearing first.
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

            // The first call passes the sort setting as a string. Its result supplies the user
            // modes and the other modes.
            model.loadModes(activity.deviceId, AppHelper.swtichSort.toString())

            // The lists are cleared only on success, so a failed load leaves what is already on
            // screen.
            if (model.updateResult.value == true){//数据加载成模式列表

                usermodeList.clear()
                modelistData.clear()

                LogHelper.loge("AppHelper.swtichSort = "+ AppHelper.swtichSort)

                // An absent Optional leaves that list empty after the clear above.
                if(model.uiState.device.current.userModes.isPresent){
                    usermodeList.addAll(model.uiState.device.current.userModes.get().map { DeviceModeClone.FACTORY.transform(it)})
                }
                if(model.uiState.device.current.modes.isPresent){
                    modelistData.addAll(model.uiState.device.current.modes.get().map { DeviceModeClone.FACTORY.transform(it)})
                }
                model.refreshDevice()
            }

            // The second call passes only the device id. Its result supplies customizeRecipes for
            // the personal list.
            model.loadModes(activity.deviceId)
            if (model.updateResult.value == true){//数据加载成功
                personalData.clear()
                // Reversed the same way as in PersonalDataLauncher, so both paths show the
                // personal recipes in the same order.
                personalData.addAll(model.uiState.device.current.customizeRecipes.get().map { RecipeData.transfer(it)})
                personalData.reverse()
                LogHelper.loge("11111111111personalData.size =  "+personalData.size)
                model.refreshDevice()
            }
        }
    }

    /**
     * Holds what the loader needs. start launches one load into the given scope and returns
     * without waiting or keeping the Job.
     */
    private class ModeListLoader(private val scope: CoroutineScope,
                                 private val model: DeviceViewModel,
                                 private val activity: CookModeListActivity,
                                 private val usermodeListState: MutableState<MutableList<DeviceModeClone>>,
                                 private val modelistDataState: MutableState<MutableList<DeviceModeClone>>,
                                 private val personalDataState: MutableState<MutableList<RecipeData>>){
        fun start(){
            scope.launch {
                ModeListLoaderBody(
                    model,activity,usermodeListState,modelistDataState,personalDataState
                ).load()
            }
        }
    }

    /**
     * Generic getters and setters over a MutableState. Each one reads or writes value directly.
     */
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
        /**
         * The cast throws ClassCastException if the holder's value is not a Boolean.
         */
        @JvmStatic fun isEditing(state: MutableState<*>) = state.value as Boolean
        @JvmStatic fun isShowEdit(state: MutableState<*>) = state.value as Boolean
    }
}
