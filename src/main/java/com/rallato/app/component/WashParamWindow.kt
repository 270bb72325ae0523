/*
 * Shows a popup for picking one PickerKV entry from a list, optionally under a two-segment switch,
 * and reports the choice through callbacks. Remembered state holds the working list, the selected
 * value and entry, the tapped index and a description line. Two launched effects rewrite that
 * state: one when the popup becomes visible, one when the switch index changes. The body draws
 * tappable rows when there are at most five entries and no switch, and a MultiPicker otherwise.
 * Confirm passes the stored index and entry to onConfirmClick, while the close button and
 * dismissal both call onCancelClick.
 */
package com.rallato.app.component

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import com.rallato.app.R
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.theme.ThemeColors2
import java.util.Optional

/**
 * data supplies the entries, and defaultValue is matched against their value fields. defaultKV is
 * used as the preset only when the switch is shown and its label is non-empty. onSwitchChanged
 * fires on every segment tap.
 */
@Composable
fun WashParamWindow(
    isShow: Boolean = false,
    data: List<PickerKV>,
    defaultValue: Int = 0,
    defaultKV: PickerKV = PickerKVFactory.createPickerKV(),
    defaultSwitchIndex: Int = 0,
    isShowSwitchBtn: Boolean = false,
    switchNameList: List<String> = listOf("自动烘干", "定时烘干"),
    modeParamName: String = "",
    modeParamDesc: String = "",
    onSwitchChanged: (Int) -> Unit,
    onCancelClick: () -> Unit,
    onConfirmClick: (Int, PickerKV) -> Unit
) {
    // Gives the switch the screen width minus 40 dp, which matches the 20 dp horizontal padding on
    // each side of its Box.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp

    // Only row taps update this index, so it stays 0 when the choice comes from the picker or a
    // preset. It is the first argument passed to onConfirmClick.
    var sindex by remember { mutableStateOf(0) }
    // remember has no keys, so a new data list only reaches the UI when one of the two effects
    // copies it in.
    var currentData by remember { mutableStateOf(data) }
    // Seeded from defaultSwitchIndex once. Assigning a different index here, by tap or by the show
    // effect, restarts the second effect.
    var switchValue by remember { mutableStateOf(defaultSwitchIndex) }

    // Kept as Long so it compares directly with item.value, for example defaultValue 3 becomes 3L.
    var selectValue by remember { mutableStateOf(defaultValue.toLong()) }
    // This is the entry handed out on confirm and used as the picker's starting entry.
    var selectPickerKV by remember { mutableStateOf(PickerKVFactory.createPickerKV()) }

    // Limits the per-row log lines to the first five rows until the switch effect resets it to 0.
    var count by remember { mutableStateOf(0) }
    // Text under the list, taken from the chosen entry's explain Optional, or empty when that is
    // absent.
    var valueDesc by remember { mutableStateOf<String>("") }

    // Restore the selection from the defaults each time the popup is shown
    LaunchedEffect(isShow){
        // The effect also runs when isShow turns false, but only the shown case reseeds state.
        if (isShow){
            currentData= data
            selectValue=defaultValue.toLong()
            if (!isShowSwitchBtn){
                LogHelper.loge("selectValue1111-----"+selectValue)
                // Falls back to the first entry when no value matches. For values 1, 2, 3 and
                // defaultValue 5, entry 1 is chosen. With an empty list the factory default is
                // used and the description becomes empty.
                val currentKv=  currentData.find { e -> e.value == selectValue } ?: currentData.firstOrNull()
                LogHelper.loge("currentKv-------- "+currentKv?.value+"  "+currentKv?.label)
                currentData.forEach {
                    LogHelper.loge("foreach ------- "+it.value+"  "+it.label)
                }
                selectPickerKV=currentKv ?: PickerKVFactory.createPickerKV()
                valueDesc=currentKv?.explain?.orElse("") ?:""
            }else{
                // With the switch visible, the segment is restored first, then the preset comes
                // from defaultKV or from a lookup by defaultValue.
                switchValue=defaultSwitchIndex
                if (defaultKV.label.isEmpty()){
                    val currentKv=  currentData.find { e -> e.value == defaultValue.toLong() }
                    // Builds a fresh entry from the matched label and defaultValue with an empty
                    // explain, and leaves valueDesc as it was.
                    selectPickerKV=PickerKVFactory.createPickerKV(currentKv?.label.toString(),defaultValue.toLong(),Optional.empty())

                }else{
                    selectPickerKV=defaultKV
                    valueDesc=selectPickerKV.explain.orElse("")
                }

            }

        }
    }

    // Switching the mode starts again from the first entry of the list
    LaunchedEffect(switchValue) {
        // Runs at first composition and whenever switchValue changes. It selects the first entry
        // of data, so a segment change discards the previous choice.
        count=0
        currentData=data
        // With an empty list the previous selection and description stay unchanged.
        if (currentData.isNotEmpty()) {
            selectPickerKV = currentData[0]
            selectValue=selectPickerKV.value.toLong()
            valueDesc=selectPickerKV.explain.orElse("")
            LogHelper.loge("select===33333=====" + selectValue+"  "+valueDesc)
        }
    }

    // Dismissing the popup is treated the same as pressing the close button.
    PopUpBack(isShow, onDismiss = { onCancelClick.invoke() }) {
        Spacer(modifier = Modifier.height(24.dp))
        if (isShowSwitchBtn) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                // A tap updates local switchValue, which triggers the reset effect, and then
                // notifies the caller.
                SwitchButton(
                    width = screenWidthDp - 40,
                    height = 48,
                    padding = 4.dp,
                    forColor = Color.White,
                    backColor = RustColors.toComposeColor(JIColor.BlackBack5()),
                    textSize = 14.sp,
                    textWeight = FontWeight.W500,
                    selectedItem = switchValue,
                    name = switchNameList,
                    onOptionSelected = {
                        switchValue = it
                        onSwitchChanged.invoke(it)
                    },
                )
            }
            Spacer(modifier = Modifier.height(12.dp))

        }
        // The title needs both name and description, but the description alone can still show
        // below.
        if (modeParamName.isNotEmpty() && modeParamDesc.isNotEmpty()) {
            Text(
                text = modeParamName,
                modifier = Modifier.fillMaxWidth(),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
        if (modeParamDesc.isNotEmpty()) {
            Text(
                text = modeParamDesc,
                modifier = Modifier.fillMaxWidth(),
                color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(2.dp))
        }
        Spacer(modifier = Modifier.height(2.dp))
        // For example, 4 entries with no switch give rows, while 6 entries, or any count with the
        // switch shown, give the picker.
        if (currentData.size <= 5&&!isShowSwitchBtn) {
            currentData.forEachIndexed { index, item ->
                if (count < 5) {
                    LogHelper.loge("selectValue ==== "+selectValue+"  item.value ===="+(item.value)+"   "+(selectValue == item.value))
                    count++
                }
                Box(
                    modifier = Modifier
                        .height(60.dp)
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth()
                        .then(
                            if (selectValue == item.value) {
                                Modifier.background(
                                    RustColors.toComposeColor(
                                        JIColor.GreenBackF3F9F7()
                                    ).copy(alpha = 0.8f),
                                    RoundedCornerShape(12.dp)
                                )
                            } else {
                                Modifier
                                    .background(Color.White, RoundedCornerShape(12.dp))
                            }
                        )
                        .noRippleClickable {
                            // Value, index, entry and description are updated together so that the
                            // highlight, the description and confirm agree.
                            selectValue = item.value.toLong()

                            sindex = index

                            selectPickerKV = item
                            valueDesc=item.explain.orElse("")
                            LogHelper.loge("valueDesc22222-----"+valueDesc)
                        }, contentAlignment = Alignment.TopStart

                ) {
                    Text(
                        text = item.label,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp),
                        color = if (selectValue == item.value) {
                            RustColors.toComposeColor(JIColor.GreenButton64AD92())
                        } else {
                            Color.Black
                        },
                        fontSize = if (selectValue == item.value) 15.sp else 14.sp,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.W500
                    )
                }
            }
        } else {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // onSelected updates only the entry and its description; selectValue is brought in
                // line at confirm, and sindex is untouched.
                MultiPicker(
                    defaultKV = selectPickerKV,
                    data = currentData.toMutableList(),
                    onSelected = { picker ->
                        selectPickerKV = picker
                        valueDesc=selectPickerKV.explain.orElse("")

                    },
                    centerIndex = 2,
                    switchValue = switchValue,
                    showLine = 5
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        // Shows whichever explanation the latest effect, tap or picker choice stored.
        Text(
            text = valueDesc,
            modifier = Modifier.fillMaxWidth(),
            color = RustColors.toComposeColor(JIColor.BlackDesc40()),
            fontSize = 12.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(24.dp))
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
        ) {
            // Circular close button; it calls onCancelClick and does not change any selection
            // state.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(ThemeColors2.BlackP3.toColor(), CircleShape)
                    .noRippleClickable { onCancelClick.invoke() },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.close_back),
                    contentDescription = "Button Image",
                    modifier = Modifier.size(16.dp)
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
            // Syncs selectValue from the chosen entry before handing sindex and that entry to
            // onConfirmClick.
            MainButton(
                modifier = Modifier.weight(1f),
                name = "确认",
                onClick = {
                    selectValue=selectPickerKV.value.toLong()
                    onConfirmClick.invoke(sindex, selectPickerKV)
                },
                roundCorner = 24.dp
            )
        }

        Spacer(modifier = Modifier.height(40.dp))
    }
}
