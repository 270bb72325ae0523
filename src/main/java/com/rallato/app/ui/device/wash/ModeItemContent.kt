package com.rallato.app.ui.device.wash

import android.content.Context
import androidx.compose.foundation.background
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.component.debounceClickable
import com.rallato.app.models.JIColor
import com.rallato.app.model.FunctionClone
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class ModeItemContent(private val items: List<FunctionClone>,private val context: Context,private val currentDevice: DeviceAppVO,private val activity: WashModeListActivity,private val scope: CoroutineScope,private val noticeContent: MutableState<String>,private val isShowNotice:  MutableState<Boolean>,private val model: DeviceViewModel,private val usermodeList: MutableState<List<DeviceModeClone>>,private val modelistData:MutableState<List<FunctionClone>>,private val modePackageData:MutableState<List<FunctionClone>>,private val sectionList:MutableState<List<WashModeListActivity.SectionData>>
) {
    /**
     * Draws one pill-shaped function chip. It shows selected styling only when openStatus is 1;
     * any other value shows the unselected look.
     */
    @Composable
    operator fun invoke(items1: LazyItemScope, index: Int) {
        // Throws if index is outside items. ModeRowBuilder only passes indices of this same list.
        val function = items[index]
        // Only the first chip gets a 20dp leading gap, so the row starts inset without changing
        // the gaps between chips.
        if(index==0 ){
            Spacer(modifier = Modifier.width(20.dp))
        }
        Box {
            Row(
                modifier = Modifier
                    .height(48.dp)
                    .background(
                        if (function.openStatus.value.toLong() == 1L) Color.White.copy(alpha = 0.6f) else Color.Black.copy(alpha = 0.05f),
                        RoundedCornerShape(24.dp)
                    )
                    .debounceClickable {
                        // A fresh ItemClickAction is built on every debounced tap, so it uses the
                        // state holders' current values at tap time.
                        ItemClickAction(function,context, currentDevice, activity,scope, noticeContent, isShowNotice, model, usermodeList, modelistData, modePackageData, sectionList).invoke()
                    },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                // openStatus 1 selects chooseIcon and any other value selects noChooseIcon. The
                // background and text colour branch on the same test.
                val iconUrl = if(function.openStatus.value.toLong() == 1L  ){
                    function.chooseIcon
                }else{
                    function.noChooseIcon
                }
                AsyncImage(
                    model =iconUrl,
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = function.name,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    color = if(function.openStatus.value.toLong() == 1L ) Color.Black.copy(0.8f) else RustColors.toComposeColor(JIColor.BlackDesc40()),
                )
                Spacer(modifier = Modifier.width(24.dp))
            }
        }
        // A trailing 12dp gap follows every chip, including the last, so the spacing between chips
        // is 12dp.
        Spacer(modifier = Modifier.width(12.dp))
    }
}
