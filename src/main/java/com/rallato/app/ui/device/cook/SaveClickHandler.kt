/*
 * Handles the save button for a cooking recipe. It checks the recipe name, then the first mode,
 * then the stage temperatures, showing a toast and stopping at the first failure. It then builds
 * one parameter map per stage and fills in a default description if none was given. Finally it
 * launches the activity's saveModes in the given coroutine scope, passing every form state along
 * with the stage list.
 */
package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.runtime.MutableState

import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SaveClickHandler(
    val textState: Ref.ObjectRef<MutableState<String>>,
    val context: Context,
    val descTxStatus: Ref.ObjectRef<MutableState<String>>,
    val coroutineScope: CoroutineScope,
    val modeIdOne: MutableState<String>,
    val modeTwoTemp: MutableState<String>,
    val modeOneTemp: MutableState<String>,
    val modeOneTime: MutableState<String>,
    val modeIdTwo: MutableState<String>,
    val modeTwoTime: MutableState<String>,
    val model: DeviceViewModel,
    val activity: CookModeListActivity,
    val onToggle: () -> Unit,
    val modeNameOne: MutableState<String>,
    val modeNameTwo: MutableState<String>,
    val chooseModeIndex: MutableState<Int>,
    val isShowModeTwo: MutableState<Boolean>,
    val isShowNotice: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Only an empty name is rejected. A name made of spaces passes this check.
        if (textState.element.value.length == 0) {
            ToastHelper.showContextToast(context, "请输入菜谱名")
        } else if (modeIdOne.value.length == 0 || modeIdOne.value == "0") {
            ToastHelper.showContextToast(context, "请选择模式")
        } else {
            // A stage-one temperature that cannot be parsed is only logged, and saving continues.
            try {
                // The comparison runs only when stage two has a temperature. "200" against "180"
                // shows the toast and returns. An empty stage two skips the check entirely.
                if (modeTwoTemp.value.length > 0 && Integer.parseInt(modeOneTemp.value) > Integer.parseInt(
                        modeTwoTemp.value
                    )
                ) {
                    ToastHelper.showContextToast(context, "阶段二温度需大于阶段一温度")
                    // Returning here leaves invoke before the stage list is built or anything is
                    // saved.
                    return
                }
            } catch (e: Exception) {
                LogHelper.loge(e.localizedMessage)
            }

            // Stage one is always sent with stage "0". Its temperature and duration go as the raw
            // strings from the form.
            val addTistItem = mutableListOf(
                mapOf(
                    "deviceModeId" to modeIdOne.value,
                    "stage" to "0",
                    "operateTemperature" to modeOneTemp.value,
                    "duration" to modeOneTime.value
                )
            );
            // Stage "1" is added only when a second mode id is set, so the list holds one or two
            // maps.
            if (modeIdTwo.value.length > 0) {
                addTistItem.add(
                    mapOf(
                        "deviceModeId" to modeIdTwo.value,
                        "stage" to "1",
                        "operateTemperature" to modeTwoTemp.value,
                        "duration" to modeTwoTime.value
                    )
                )
            }
            // The default text is written back into the shared description state, so the form
            // shows it as well as the save.
            if (descTxStatus.element.value.length == 0) {
                descTxStatus.element.value = "主人很懒，什么也没留"
            }
            // Saving runs asynchronously, so invoke returns before the save finishes.
            coroutineScope.launch {
                activity.saveModes(
                    model = model,
                    textState = textState,
                    descTxStatus = descTxStatus,
                    stageList = addTistItem,
                    context = context,
                    onToggle = onToggle,
                    modeNameOneDelegate = modeNameOne,
                    modeIdOneDelegate = modeIdOne,
                    modeOneTempDelegate = modeOneTemp,
                    modeOneTimeDelegate = modeOneTime,
                    modeNameTwoDelegate = modeNameTwo,
                    modeIdTwoDelegate = modeIdTwo,
                    chooseModeIndexDelegate = chooseModeIndex,
                    modeTwoTempDelegate = modeTwoTemp,
                    modeTwoTimeDelegate = modeTwoTime,
                    isShowModeTwoDelegate = isShowModeTwo,
                    isShowNoticeDelegate = isShowNotice
                )
            }
        }
    }
}
