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

/**
 * Drawer toggle that refreshes the custom-recipe list each time the drawer is opened from closed.
 */
class PersonalDataLauncher(
    private val scope: CoroutineScope,
    private val scaffoldState: ScaffoldState,
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val personalDataDelegate: MutableState<SnapshotStateList<CookMode>>
) : () -> Unit {
    override fun invoke() {

        scope.launch {
            // Close the drawer if it is open; otherwise open it and reload the custom recipes.
            if (scaffoldState.drawerState.f()) {
                scaffoldState.drawerState
                    .b()
            } else {
                scaffoldState.drawerState
                    .a()

                // Suspends until the load finishes, so requestSuccess below reflects this request.
                model.loadCustomizeRecipes(
                    activity.getDeviceId()
                )

                // On failure the list keeps its previous contents.
                if (model.requestSuccess().value == true) {

                    // Clearing first keeps repeated openings from appending duplicates.
                    personalDataDelegate.value.clear()
                    personalDataDelegate.value
                        .addAll(
                            model.appState().device.current.customizeRecipes.get()
                                .map { RecipeData.transfer(it) })
                    // Reversed in place after the copy, so the UI shows the loaded recipes in
                    // reverse order.
                    personalDataDelegate.value.reverse()
                    LogHelper.loge("2222222222personalData.size =  ${personalDataDelegate.value.size}")
                    model.onCustomizeRecipesLoaded()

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
        keyboard?.b()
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
        private val secondStageTempPickerDataDelegate: MutableState<List<CookMode>>,
        private val currentPickerDataDelegate: MutableState<List<CookMode>>,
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
        private val secondStageTimePickerDataDelegate: MutableState<List<CookMode>>,
        private val currentPickerDataDelegate: MutableState<List<CookMode>>,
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
    private val secondStageTempPickerDataDelegate: MutableState<List<CookMode>>,
    private val secondStageTimePickerDataDelegate: MutableState<List<CookMode>>,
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
        getDeviceId(),
        textState.element.value,
        descTxStatus.element.value,
        stageList.toList()
    )

    // Fields are reset only on success, so a failed save keeps the user's input.
    if (model.requestSuccess().value == true) {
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
