/*
 * Saves a recipe from the cooking-mode form. It first checks the recipe name, the stage-one mode
 * and the temperature order. It then builds one or two stage maps and sends them through
 * DeviceViewModel.createRecipes in a coroutine. On result 0 it resets the shared form states, and
 * on other known codes it shows a toast.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class SaveModesAction(
    private val textState: Ref.ObjectRef<MutableState<String>>,
    private val context: Context,
    private val descTxStatus: Ref.ObjectRef<MutableState<String>>,
    private val coroutineScope: CoroutineScope,
    private val modeIdOneState: MutableState<String>,
    private val modeTwoTempState: MutableState<String>,
    private val modeOneTempState: MutableState<String>,
    private val modeOneTimeState: MutableState<String>,
    private val modeIdTwoState: MutableState<String>,
    private val modeTwoTimeState: MutableState<String>,
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val onToggle: () -> Unit,
    private val modeNameOneState: MutableState<String>,
    private val modeNameTwoState: MutableState<String>,
    private val chooseModeIndexState: MutableState<Int>,
    private val isShowModeTwoState: MutableState<Boolean>,
    private val isShowNoticeState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Every check runs synchronously, before any coroutine starts, and each failed check
        // returns after showing its toast.
        if (textState.element.value.isEmpty()) {
            ToastHelper.show(context , "请输入菜谱名")
            return
        }
        // The empty if-branch means the save continues only when the stage-one mode id is neither
        // empty nor "0".
        if (!(modeIdOneState.value.isEmpty() || modeIdOneState.value == "0")) {

        } else {
            ToastHelper.show(context , "请选择模式")
            return
        }
        try {
            // This check runs only when a stage-two temperature exists. Stage one at "80" with
            // stage two at "60" blocks the save.
            if (modeTwoTempState.value.isNotEmpty() && modeOneTempState.value.toInt() > modeTwoTempState.value.toInt()) {
                ToastHelper.show(context , "阶段二温度需大于阶段一温度")
                return
            }
        }catch (e: Exception) {
            // A non-numeric temperature is only logged, so the order check is skipped and the save
            // goes on.
            LogHelper.loge(e.localizedMessage)
        }
        // Stage one is always sent, with stage "0". Its temperature and duration labels are passed
        // as stored.
        val modeSet : MutableList<Map<String,String>> = mutableListOf(
            mapOf("deviceModeId" to modeIdOneState.value, "stage" to "0", "operateTemperature" to modeOneTempState.value, "duration" to modeOneTimeState.value),
        )
        // Stage two, stage "1", is added only when its mode id is set. Its temperature or duration
        // may still be empty strings.
        if (modeIdTwoState.value.isNotEmpty()) {
            modeSet.add(mapOf("deviceModeId" to modeIdTwoState.value, "stage" to "1", "operateTemperature" to modeTwoTempState.value, "duration" to modeTwoTimeState.value) )
        }
        // The default description is written back into the shared state, so the form also shows it
        // afterwards.
        if (descTxStatus.element.value.isEmpty()) {
            descTxStatus.element.value = "主人很懒，什么也没留"
        }
        coroutineScope.launch {
            model.createRecipes(activity, textState.element.value, "1", descTxStatus.element.value, modeSet) {
                // Result 0 calls onToggle before the reset. Codes other than 0 to 3 produce no
                // feedback at all.
                if (it == 0) {
                    ToastHelper.show(context , "创建成功")
                    onToggle()
                    modeNameOneState.value = ""
                    modeIdOneState.value = ""
                    // Stage one goes back to "10" and "10分钟", while stage two is cleared to empty.
                    // A later save therefore sends only one stage until stage two is chosen again.
                    modeOneTempState.value = "10"
                    modeOneTimeState.value = "10分钟"
                    modeNameTwoState.value = ""
                    modeIdTwoState.value = ""
                    chooseModeIndexState.value = -1
                    modeTwoTempState.value = ""
                    modeTwoTimeState.value = ""
                    isShowModeTwoState.value = false
                    isShowNoticeState.value = false
                } else if (it == 1) {
                    // On codes 1, 2 and 3 the form states are kept, so the user can retry without
                    // re-entering values.
                    ToastHelper.show(context , "参数异常")
                } else if (it == 2) {
                    ToastHelper.show(context , "请求失败")
                } else if (it == 3) {
                    ToastHelper.show(context , "设备未连接，无法创建菜谱")
                }
            }
        }
    }
}
