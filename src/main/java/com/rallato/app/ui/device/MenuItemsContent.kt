/*
 * Builds a device menu with one row per string in menuItem, each row showing the drawable at the
 * same index of menuIcon and then the label. Before any row is built, the first label is rewritten
 * from the isNeedOpenDevice flag. The first entry's click sends that same flag as a power command
 * and then inverts it. Any click stores the row index in selecMenuItem and clears isShowMenu.
 * Index 1 opens DeviceMsgActivity, index 2 opens RallatoWebview at the more-setting page, and each
 * of indexes 0 to 2 logs a MobAgent event; index 0 logs only after its command returns.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.n1_2
import androidx.compose.foundation.layout.p1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.layout.r_2
import androidx.compose.foundation.layout.t1_2
import androidx.compose.material.b3_2
import androidx.compose.material.h1_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.q_2
import androidx.compose.runtime.z_2
import androidx.compose.ui.j
import androidx.compose.ui.layout.n0_2
import androidx.compose.ui.node.g_2
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.Device2
import com.rallato.app.ui.msg.DeviceMsgActivity
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Optional

 /**
  * Holds the shared UI state, the scope for the power command and the device data that the click
  * handler reads. menuIcon must have at least as many entries as menuItem, because each row
  * indexes it with its own position.
  */
 class MenuItemsContent(private val menuItem: MutableList<String>, private val isNeedOpenDevice: MutableState<Boolean>,
                               private val coroutineScope: CoroutineScope, private val context: Context,
                               private val activity: CookDetailActivity, private val currentDevice: Device2,
                               private val selecMenuItem: MutableState<Int>, private val isShowMenu: MutableState<Boolean>,
                               private val model: DeviceViewModel, private val menuIcon: List<Int>) : Function3<r_2, n_2, Int, Unit> {
        /**
         * Rewrites the first label, then emits one row per item. The click lambda and row content
         * close over the item's index, so selection, dispatch and icon lookup all use the same
         * position.
         */
        override fun invoke(
            menuScope: r_2,
            composer: n_2,
            changed: Int
        ) {
            // Worked mask: changed = 0x10 gives 0x10 and 0x51 = 0x10, so when composer.t() is also
            // true only composer.A() runs and no rows are emitted. changed = 0x11 gives 0x11, so
            // the rows are built.
            if ((changed and 0x51) == 0x10 && composer.t()) {
                composer.A()
            } else {
                // q_2.R here and q_2.Q at the end are each guarded by q_2.I().
                if (q_2.I()) {
                    q_2.R(
                        -1089055768,
                        changed,
                        -1,
                        "com.rallato.app.ui.device.CookDetailActivity.ProgramContent.<anonymous>.<anonymous> (CookDetailActivity.kt:1576)"
                    )
                }
                // The label and the operation sent at index 0 both come from readAutoStart. A true
                // flag yields "开机" and "power_on", and a false flag yields "关机" and "power_off".
                val title = if (CookDetailActivity.readAutoStart(isNeedOpenDevice)) "开机" else "关机"
                // Writes into the caller's list on every run; an empty menuItem makes this set
                // throw IndexOutOfBoundsException.
                menuItem[0] = title
                // Only indexes 0, 1 and 2 have actions; any further items still record their
                // selection and hide the menu.
                menuItem.forEachIndexed { index, item ->
                    androidx.compose.material.e_2.a({
                        // Runs before the branch, so every index, including unhandled ones, is
                        // recorded and closes the menu.
                        CookDetailActivity.setTempValue(selecMenuItem, index)
                        CookDetailActivity.applyKeepScreenOn(isShowMenu, false)
                        // 0: power toggle, 1: device info, 2: more settings
                        when (index) {
                            0 -> {
                                // The command, flag flip and event run in order inside one
                                // coroutine. If sendCommand throws, the flag is not inverted and
                                // no event is logged.
                                coroutineScope.launch {
                                    // The operation is read before the flip below, so it reflects
                                    // the flag as it stood when clicked.
                                    model.sendCommand(
                                        deviceId = currentDevice.deviceId,
                                        operation = if (CookDetailActivity.readAutoStart(isNeedOpenDevice)) "power_on" else "power_off",
                                        paramsJson = "",
                                        recipeIdOptional = Optional.empty()
                                    )
                                    // Inverts only after sendCommand returns. Example: a true flag
                                    // sends "power_on" and then becomes false, so a later invoke
                                    // labels the first row "关机".
                                    CookDetailActivity.applyAutoStart(isNeedOpenDevice, !CookDetailActivity.readAutoStart(isNeedOpenDevice))
                                    MobAgent.onEvent(
                                        "RALLATO_APP_XHSB_GD_GJ",
                                        mutableMapOf("deviceName" to currentDevice.deviceName)
                                    )
                                }
                            }

                            1 -> {
                                // The extras use activity.getDeviceId(), while the power command
                                // uses currentDevice.deviceId. The receiving activity must read
                                // the exact keys, including "serieseName".
                                context.startActivity(
                                    Intent(
                                        context,
                                        DeviceMsgActivity::class.java
                                    )
                                        .putExtra("deviceId", activity.getDeviceId())
                                        .putExtra(
                                            "deviceName",
                                            currentDevice.deviceName
                                        ).putExtra(
                                            "imgUrl",
                                            currentDevice.imgUrl
                                        ).putExtra(
                                            "serieseName",
                                            currentDevice.seriesName
                                        )
                                )
                                // Logged after startActivity returns, with no deviceName attached,
                                // unlike the events at indexes 0 and 2.
                                MobAgent.onEvent("RALLATO_APP_XHSB_GD_SBXX")
                            }

                            2 -> {

                                // The id is appended without encoding. For an id of 42 the URL is
                                // HostConfig.host followed by "more-setting?deviceId=42".
                                context.startActivity(
                                    Intent(context, RallatoWebview::class.java).putExtra(
                                        "url",
                                        HostConfig.host + "more-setting?deviceId=" + activity.getDeviceId()
                                    )
                                )
                                // Runs right after the webview is started, using the same device
                                // id.
                                AppHelper.asyncDownloadShareImg(context, activity.getDeviceId())
                                // Logged last, so it only follows if both calls above complete
                                // without throwing.
                                MobAgent.onEvent(
                                    "RALLATO_APP_XHSB_GD_GDSZ",
                                    mutableMapOf("deviceName" to currentDevice.deviceName)
                                )
                            }

                            else -> {}
                        }
                    }, null, false, null, null,
                        androidx.compose.runtime.internal.c_2.b(
                            composer,
                            1106009253,
                            true,
                            { _: p1_2, rowComposer: n_2, rowChanged: Int ->
                                if ((rowChanged and 0x51) == 0x10 && rowComposer.t()) {
                                    // Same skip rule as the outer invoke, applied per row with
                                    // rowChanged.
                                    rowComposer.A()
                                } else {
                                    if (q_2.I()) {
                                        // Paired with the q_2.Q call at the end of this row, each
                                        // guarded by q_2.I().
                                        q_2.R(
                                            1106009253,
                                            rowChanged,
                                            -1,
                                            "com.rallato.app.ui.device.CookDetailActivity.ProgramContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CookDetailActivity.kt:1626)"
                                        )
                                    }
                                    // This same value is the base for the row node's modifier, for
                                    // the icon through r1_2.q with 20f, and for the spacer through
                                    // r1_2.v with 12f.
                                    val modifier = j.a_5
                                    val measurePolicy: n0_2 = n1_2.b(
                                        androidx.compose.foundation.layout.e_2.a.f(),
                                        androidx.compose.ui.c_2.a.getTop(),
                                        rowComposer,
                                        0
                                    )
                                    // The key hash, locals and materialized modifier are computed
                                    // before the node is emitted, so the updater below can apply
                                    // them.
                                    val compositeKeyHash = k_2.a(rowComposer, 0)
                                    val localMap: z_2 = rowComposer.F()
                                    val materialized: j = androidx.compose.ui.h_2.e(rowComposer, modifier)
                                    val node = g_2.f0
                                    val constructor = node.getConstructor()
                                    // Emit the row layout node holding the item's icon and label
                                    if (rowComposer.w() !is androidx.compose.runtime.f_2<*>) {
                                        // Called only when rowComposer.w() is not an f_2.
                                        k_2.c()
                                    }
                                    rowComposer.s()
                                    // Chooses between rowComposer.o with the node constructor and
                                    // rowComposer.H(), depending on rowComposer.m().
                                    if (rowComposer.m()) {
                                        rowComposer.o(constructor)
                                    } else {
                                        rowComposer.H()
                                    }
                                    val updater: n_2 = i4_2.a(rowComposer)
                                    // The measure policy, the locals and, at the end, the modifier
                                    // are each passed to i4_2.c with the matching setter from
                                    // g_2.f0.
                                    i4_2.c(updater, measurePolicy, node.getSetMeasurePolicy())
                                    i4_2.c(updater, localMap, node.getSetResolvedCompositionLocals())
                                    val setCompositeKeyHash = node.getSetCompositeKeyHash()
                                    // The hash is rewritten only when updater.m() is true or the
                                    // stored updater.f() differs. An equal hash with m() false
                                    // skips both calls.
                                    if (updater.m() || updater.f() != compositeKeyHash) {
                                        updater.K(compositeKeyHash)
                                        updater.R(compositeKeyHash, setCompositeKeyHash)
                                    }
                                    i4_2.c(updater, materialized, node.getSetModifier())
                                    // The drawable is chosen by row position, so a menuIcon
                                    // shorter than menuItem throws here for the first missing
                                    // index.
                                    h1_2.a(
                                        t0.c_2.c(
                                            menuIcon[index],
                                            rowComposer,
                                            0
                                        ),
                                        "icon",
                                        r1_2.q(modifier, z0.h_2.g(20f)),
                                        0L,
                                        rowComposer,
                                        440,
                                        8
                                    )
                                    // Spacer sized with 12f, placed between the icon and the
                                    // label.
                                    t1_2.a(r1_2.v(modifier, z0.h_2.g(12f)), rowComposer, 6)
                                    // item was captured when the loop ran, so row 0 shows the
                                    // title written into menuItem[0] above.
                                    b3_2.b(
                                        item,
                                        null,
                                        0L,
                                        0L,
                                        null,
                                        null,
                                        null,
                                        0L,
                                        null,
                                        null,
                                        0L,
                                        0,
                                        false,
                                        0,
                                        0,
                                        null,
                                        null,
                                        rowComposer,
                                        0,
                                        0,
                                        131070
                                    )
                                    // Follows the rowComposer.s() call, so the icon, spacer and
                                    // label are all emitted between the two.
                                    rowComposer.Q()
                                    if (q_2.I()) {
                                        q_2.Q()
                                    }
                                }
                            }
                        ), composer, 196608, 30)
                }
                // Matches the q_2.R call at the start of invoke and runs after every row has been
                // emitted.
                if (q_2.I()) {
                    q_2.Q()
                }
            }
        }
    }
