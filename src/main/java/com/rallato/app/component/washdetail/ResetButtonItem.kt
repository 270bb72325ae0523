/*
 * Lazy-list item that draws the restore-defaults button of the wash parameter sheet between two
 * fixed spacers. The button appears only while the reset flag is set and the device is not
 * working. A tap runs the handler that WashDetailInitTask builds from the sheet's state holders,
 * the view model and the device id. The reset therefore acts on the same state objects the sheet
 * reads. This composable writes none of that state itself. It only reads isShowReset and isWorking
 * to decide whether the button is shown.
 */
package com.rallato.app.component.washdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

// Item of the wash parameter sheet showing the "restore defaults" button.
@Composable
fun LazyItemScope.ResetButtonItem(isWorking: Boolean, isShowReset: MutableState<Boolean>, tempUserStatusList: Ref.ObjectRef<List<UserDeviceModeStatsClone>>, coroutineScope: CoroutineScope, currentDevice: DeviceAppVO, list1: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>, currentMode: MutableState<DeviceModeClone>, isFirstAgrate: MutableState<Boolean>, list2: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>, autoDayPickerItemList: MutableState<MutableList<PickerKV>>, timeDayPickerItemList: MutableState<MutableList<PickerKV>>, isShowSilence: MutableState<Boolean>, silenceSwitchValue: MutableState<Boolean>, isShowDry: MutableState<Boolean>, isShowDryStrength: MutableState<Boolean>, drySwitchValue: MutableState<Boolean>, dryShowLable: MutableState<String>, dryDefaultValue: MutableState<Int>, silenceIndex: MutableState<Int>, dryIndex: MutableState<Int>, silenceId: MutableState<Long>, isShowDrySwitch: MutableState<Boolean>, isShowDryTimePicker: MutableState<Boolean>, dryToggleIndex: MutableState<Int>, aggrateToggleIndex: MutableState<Int>, selectDryKV: MutableState<PickerKV>, dryAgrateLable: MutableState<String>, agrateDefaultValue: MutableState<Int>, selectAgrateKV: MutableState<PickerKV>, defaultDryKV: MutableState<PickerKV>, limitParam: MutableState<MutableMap<String, List<String>>>, limitMap: MutableState<MutableMap<String, List<PickerKV>>>, limitPickerData: MutableState<MutableList<PickerKV>>, showLable: MutableState<String>, agrateDefaultId: MutableState<String>, agrateDefaultCode: MutableState<String>, dryShowValue: MutableState<Long>, strenghIndex: MutableState<Int>, strengthPickerItemList: MutableState<MutableList<PickerKV>>, dryStrengthValue: MutableState<Int>, dryStrengthLable: MutableState<String>, defaultDryStrengthKV: MutableState<PickerKV>, model: DeviceViewModel, deviceId: String) {
    // The 20 dp top gap is drawn even when the button is hidden, so the item never collapses to
    // zero height.
    Spacer(
        modifier = Modifier.height(20.dp)
    )

    // Both conditions must hold. isShowReset is a MutableState read during composition, so
    // changing its value recomposes this item and adds or removes the button. isWorking is a plain
    // value, so the caller must pass a new one to change it.
    if (isShowReset.value && !isWorking) {
        // The box is 90 by 36 dp with rounded corners and a light background. Its click has no
        // ripple, and the interaction source is remembered so it survives recomposition.
        // WashDetailInitTask takes its arguments by position. Any state added here must therefore
        // be passed in exactly the order that function declares.
        Box(
            modifier = Modifier
                .size(
                    width = 90.dp,
                    height = 36.dp
                )
                .background(
                    color = RustColors.toColor(JIColor.BlackBack5()),
                    shape = RoundedCornerShape(6.dp)
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = WashDetailInitTask(tempUserStatusList,coroutineScope,currentDevice,isShowReset,list1,currentMode,isFirstAgrate,list2,autoDayPickerItemList,timeDayPickerItemList,isShowSilence,silenceSwitchValue,isShowDry,isShowDryStrength,drySwitchValue,dryShowLable,dryDefaultValue,silenceIndex,dryIndex,silenceId,isShowDrySwitch,isShowDryTimePicker,dryToggleIndex,aggrateToggleIndex,selectDryKV,dryAgrateLable,agrateDefaultValue,selectAgrateKV,defaultDryKV, limitParam,limitMap,limitPickerData,showLable,agrateDefaultId,agrateDefaultCode,dryShowValue,strenghIndex,strengthPickerItemList,dryStrengthValue,dryStrengthLable,defaultDryStrengthKV,model,deviceId)
                ),
            contentAlignment = Alignment.Center
        ) {
            // The icon and label sit side by side, top aligned, and the Box centres the row.
            Row(
                verticalAlignment = Alignment.Top
            ) {
                // The content description gives accessibility services a label for the 16 dp reset
                // icon.
                Image(
                    painter = painterResource(R.drawable.ic_reset),
                    contentDescription = "重置",
                    modifier = Modifier.size(16.dp)
                )

                // This is a 2 dp horizontal gap between the icon and the label text.
                Spacer(
                    modifier = Modifier.width(2.dp)
                )

                // The label is fixed black 12 sp text, independent of the theme colours used for
                // the background.
                Text(
                    text = "恢复默认",
                    color = Color.Black,
                    fontSize = 12.sp
                )
            }
        }
    }

    // The 100 dp bottom gap is always drawn, whether or not the button shows.
    Spacer(
        modifier = Modifier.height(100.dp)
    )
}
