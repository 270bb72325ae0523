/*
 * Draws the device control page as one composable: a firmware-upgrade notice card, the device name
 * with a cooker-link indicator, then the switch bar, wind-control, other-program and settings
 * sections, each produced by a separate builder class. All data arrives as MutableState holders,
 * so reading their values here makes Content recompose when a new value is assigned. The builders
 * are remembered against those holders, and the two settings grids take heights derived from their
 * list sizes.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.R
import com.rallato.app.component.FaultNoticeCard
import com.rallato.app.model.Device2
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class ModeListItemContent(
    private val windControlList: MutableState<MutableList<Device2>>,
    private val otherModeList: MutableState<MutableList<Device2>>,
    private val screenWidth: Dp,
    private val isFull: MutableState<Boolean>,
    private val modeName: MutableState<String>,
    private val modeDesc: MutableState<String>,
    private val paramStatsList: MutableState<MutableList<Pair<String, String>>>,
    private val isWorkingFront: MutableState<Boolean>,
    private val settingsRemindList: MutableState<MutableList<Device2>>,
    private val noticeContent: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
    private val settingsSwitchList: MutableState<MutableList<Device2>>,
    private val currentDevice: Device2,
    private val isLinked: MutableState<Boolean>,
    private val switchBarList: MutableState<MutableList<Device2>>,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel
) {
    /**
     * Must run in a composable context, such as the lazy item added by LazyColumnContent; it emits
     * its sections in the fixed top-to-bottom order below.
     */
    @Composable
    fun Content() {

        Box(modifier = Modifier.fillMaxWidth().padding(top = 40.dp)) {
                    // Shows a fixed prompt to upgrade the firmware, with an empty second text and
                    // the fault icon, and passes UpgradeAction as its action.
                    FaultNoticeCard(
                        "升级固件，保证连接正常",
                        "",
                        "去升级",
                        R.drawable.ic_fault,
                        UpgradeAction
                    )
                }

                    Spacer(modifier = Modifier.height(40.dp))

                    // 标题
                    Row(modifier = Modifier.padding(start = 24.dp, end = 20.dp)) {
                        // With maxLines 1 and ellipsis, a long device name stays on one line. The
                        // weighted Spacer then takes the leftover width, which pushes the link
                        // label and icon to the right edge.
                        Text(currentDevice.deviceName(), fontSize = 36.sp, fontWeight = FontWeight.Light, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        Spacer(modifier = Modifier.weight(1f))
                        // Reading isLinked.value here recomposes this Text when the link state
                        // flips, switching between the GreenButton64AD92 and BlackDesc40 colors.
                        Text(
                            "烟灶联动",
                            modifier = Modifier.align(Alignment.Bottom).offset(y = -6.dp),
                            color = ThemeColors.colorOf(if (isLinked.value) JIColor.GreenButton64AD92() else JIColor.BlackDesc40()),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400
                        )
                        // The same isLinked flag picks between the two hook icons. The negative y
                        // offsets lift the label and the icon up from the row's bottom edge.
                        Image(
                            painter = painterResource(if (isLinked.value) R.drawable.ic_hook_gcenter else R.drawable.ic_hook_center),
                            contentDescription = "",
                            modifier = Modifier.width(16.dp).align(Alignment.Bottom).offset(y = -8.dp)
                        )
                    }

                    Spacer(modifier = Modifier.height(20.dp))

                    LazyRow(content = SwitchBarListAction(switchBarList, context, coroutineScope, model, currentDevice))

                    Spacer(modifier = Modifier.height(40.dp))

                    Text("风力控制", color = ThemeColors.colorOf(JIColor.BlackDesc60()), fontSize = 16.sp, modifier = Modifier.padding(horizontal = 24.dp))
                    Spacer(modifier = Modifier.height(20.dp))

                    // remember is keyed on the MutableState object, not on its list, so the
                    // builder is reused until the caller passes a different holder; it must read
                    // the current list through that holder.
                    LazyRow(content = remember(windControlList) { CookerHoodModeRowContent(windControlList) })

                    Spacer(modifier = Modifier.height(40.dp))

                    Text("其他程序", color = ThemeColors.colorOf(JIColor.BlackDesc60()), fontSize = 16.sp, modifier = Modifier.padding(horizontal = 24.dp))

                    Spacer(modifier = Modifier.height(20.dp))

                    // The keys mirror every argument of ModeRowContent, so replacing any holder or
                    // changing screenWidth rebuilds the builder.
                    LazyRow(
                        modifier = Modifier.padding(start = 20.dp),
                        content = remember(otherModeList, screenWidth, isFull, modeName, modeDesc, paramStatsList, isWorkingFront) {
                            ModeRowContent(otherModeList, screenWidth, isFull, modeName, modeDesc, paramStatsList, isWorkingFront)
                        }
                    )

                    Spacer(modifier = Modifier.height(40.dp))

                    Text("设置", color = ThemeColors.colorOf(JIColor.BlackDesc60()), fontSize = 16.sp, modifier = Modifier.padding(horizontal = 24.dp))

                    Spacer(modifier = Modifier.height(20.dp))

                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.padding(horizontal = 20.dp).height((settingsRemindList.value.size * 100).dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        content = remember(settingsRemindList, noticeContent, isShowNotice) {
                            SettingsRemindGrid(settingsRemindList, noticeContent, isShowNotice)
                        }
                    )

                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.padding(horizontal = 20.dp).height((settingsSwitchList.value.size * 80).dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        content = remember(settingsSwitchList) { SettingsGridBuilder(settingsSwitchList) }
                    )

                    // The trailing 100 dp space leaves room below the last grid at the end of the
                    // scroll.
                    Spacer(modifier = Modifier.height(100.dp))
    }
}
