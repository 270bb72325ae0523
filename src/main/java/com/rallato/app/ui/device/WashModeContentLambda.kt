/*
 * Draws the wash mode screen as one composable body: a full-size box holding a background image, a
 * scrolling mode list, a white top strip, a title bar, a device status block, a popup menu, three
 * dialogs, an edit overlay and a bottom sheet. The class receives every piece of screen state
 * through its constructor and forwards it to the child lambdas that draw or change it, such as
 * ModeListContent, MenuContentLambda, ConfirmDialogContent and AppointDialogContent. Which
 * controls appear depends on whether the device is running and on its DeviceStatus value, read
 * again on each call. The two-argument invoke casts its arguments and delegates to the typed
 * invoke, which builds the whole tree in one pass.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.os.Vibrator

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.n1_2
import androidx.compose.foundation.layout.p1_2
import androidx.compose.foundation.layout.q1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.lazy.b0_2
import androidx.compose.material.b3_2
import androidx.compose.material3.d1_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.graphics.o2_2
import androidx.compose.ui.graphics.x1_2
import androidx.compose.ui.j
import androidx.compose.ui.node.g_2
import androidx.compose.ui.text.font.a0_2

import coil3.compose.t_2

import com.rallato.app.R
import com.rallato.app.component.AppointTimePicker
import com.rallato.app.component.ClickableCard
import com.rallato.app.component.ConfirmAlert
import com.rallato.app.component.ConfirmDialog2
import com.rallato.app.component.DeviceIndicator
import com.rallato.app.component.DrawableIcon
import com.rallato.app.component.PlaceholderImage
import com.rallato.app.component.PopupMenu
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.AppColors
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.q_2
import kotlin.text.u_2
import kotlin.text.v_2

import kotlinx.coroutines.CoroutineScope

import ub.e0_2

import z0.h_2
import z0.x_2

/**
 * Content of the wash mode screen: background image, mode list, top bar,
 * device status controls, popup menu and dialogs.
 */
class WashModeContentLambda(
  private val currentDevice: Device2,
  private val statusBarHeight: Float,
  private val lazyListState: b0_2,
  private val showConfirmDialogState: MutableState<*>,
  private val showAppointState: MutableState<*>,
  private val showNoticeState: MutableState<*>,
  private val activity: WashModeListActivity,
  private val context: Context,
  private val isKnownShowState: MutableState<Boolean>,
  private val screenWidth: Float,
  private val switchFunctionListState: MutableState<*>,
  private val coroutineScope: CoroutineScope,
  private val noticeContentState: MutableState<String>,
  private val model: DeviceViewModel,
  private val userModeListState: MutableState<*>,
  private val modeListDataState: MutableState<*>,
  private val modePackageDataState: MutableState<*>,
  private val sectionListState: MutableState<*>,
  private val modeSwitchValueState: MutableState<*>,
  private val isEditingState: MutableState<Boolean>,
  private val currentModeState: MutableState<*>,
  private val showTextState: MutableState<*>,
  private val showColorState: MutableState<*>,
  private val isShowTopActionState: MutableState<Boolean>,
  private val isFullParamState: MutableState<Boolean>,
  private val preChangeModeIdState: MutableState<*>,
  private val preChangeModeStatusState: MutableState<*>,
  private val openBottomSheetState: MutableState<Boolean>,
  private val expandedKeysState: MutableState<*>,
  private val currentUiStatusState: MutableState<*>,
  private val sheetState: d1_2,
  private val settingListState: MutableState<*>,
  private val menuItems: List<String>,
  private val isShowMenuState: MutableState<Boolean>,
  private val shakeState: MutableState<Boolean>,
  private val vibrator: Vibrator,
  private val titleIconState: MutableState<*>,
  private val selectMenuItemState: MutableState<String?>,
  private val isNeedOpenDeviceState: MutableState<*>,
  private val menuIcons: List<Int>,
) : q_2(2), fc.p_2<Any?, Any?, Any?> {
  // Untyped entry point: casts the first argument to n_2 and the second to Number, calls the typed
  // overload, and returns e0_2.a as its result. A wrong argument type fails with
  // ClassCastException before anything is drawn.
  override fun invoke(p1: Any?, p2: Any?): Any? {
    invoke(p1 as n_2, (p2 as Number).toInt())
    return e0_2.a
  }

  // Builds the tree top-down in a fixed order: root box, background image, list, top strips, title
  // bar, status block, menu, dialogs, overlay and sheet. Later children are emitted after earlier
  // ones inside the same box, so the order of these calls decides what is layered over what.
  fun invoke(composer: n_2, i1: Int) {
    // Skips the whole body when the bits kept by mask 0xB equal 2 and t() returns true. For
    // example, i1 = 6 gives 0110 and 1011 = 0010, so it may skip, while i1 = 3 gives 3 and always
    // draws.
    if ((i1 and 0xB) == 2 && composer.t()) {
      composer.A()
      return
    }
    // Paired with the matching I() check just before the method returns, so the key and label
    // passed to R here must stay together with the closing Q() call.
    if (androidx.compose.runtime.q_2.I()) {
      androidx.compose.runtime.q_2.R(
        -349078920,
        i1,
        -1,
        "com.rallato.app.ui.device.WashModeListActivity.WashModeContent.<anonymous> (WashModeListActivity.kt:561)")
    }
    // Shared empty starting modifier; every child modifier below is built from it rather than from
    // the box's own modifier.
    val rootModifier = j.a_5
    val rootWeightModifier = r1_2.e(rootModifier, 0.0F, 1, null)
    // The root box fills the available size and gets the theme's brown background, which shows
    // wherever the image or children leave gaps.
    val backgroundModifier = androidx.compose.foundation.e_2.d(
      rootWeightModifier, ThemeColors.color(JIColor.BrownBackD6CDC8()), null, 2, null)
    val device = currentDevice
    val statusBarHeightDp = statusBarHeight
    val alignment = androidx.compose.ui.c_2.a
    val boxAlignment = alignment.getTopStart()
    // Children of this box align to the top start unless a child sets its own alignment through
    // boxScope.c.
    val measurePolicy = androidx.compose.foundation.layout.i_2.h(boxAlignment, false)
    val compositionLocalMap = k_2.a(composer, 0)
    val compositionLocalMap2 = composer.F()
    val modifier2 = androidx.compose.ui.h_2.e(composer, backgroundModifier)
    val layoutNodeFactory = g_2.f0
    val factory: fc.a_2<g_2> = layoutNodeFactory.getConstructor()
    // The same node-emitting sequence repeats for every box and row below: check w(), call s(),
    // create or reuse the node, then set its measure policy, resolved locals, key hash and
    // modifier in that order. Any new container must repeat all the steps.
    if (!(composer.w() is androidx.compose.runtime.f_2)) {
      k_2.c()
    }
    composer.s()
    // The branch picks between building a new node with the factory and reusing the existing one;
    // only the first path receives the factory.
    if (composer.m()) {
      composer.o(factory)
    } else {
      composer.H()
    }
    val dc = i4_2.a(composer)
    val setMeasurePolicy = layoutNodeFactory.getSetMeasurePolicy()
    i4_2.c(dc, measurePolicy, setMeasurePolicy)
    i4_2.c(dc, compositionLocalMap2, layoutNodeFactory.getSetResolvedCompositionLocals())
    val setCompositeKeyHash = layoutNodeFactory.getSetCompositeKeyHash()
    // The composite key hash is written only when m() is true or the stored value differs from the
    // current one, which avoids resetting it on every pass.
    if (dc.m() || !kotlin.jvm.internal.p_2.b(dc.f(), compositionLocalMap)) {
      dc.K(compositionLocalMap)
      dc.R(compositionLocalMap, setCompositeKeyHash)
    }
    val setModifier = layoutNodeFactory.getSetModifier()
    i4_2.c(dc, modifier2, setModifier)
    val boxScope = androidx.compose.foundation.layout.l_2.a
    // The background image comes from the device's backgroundUrl and fills the box with crop
    // scaling; the second string argument is passed as the image's description text.
    val imageUrl = device.backgroundUrl()
    val imageModifier = r1_2.e(rootModifier, 0.0F, 1, null)
    val imageModifier2 = androidx.compose.ui.draw.h_2.b(
      androidx.compose.ui.draw.b_2.c(imageModifier, h_2.g(40F), null, 2, null))
    val crop = androidx.compose.ui.layout.k_2.a.getCrop()
    t_2.a(
      imageUrl,
      "\u80cc\u666f\u56fe",
      imageModifier2,
      null, null, null, crop, 0.0F, null, 0,
      false, composer, 1573296, 0, 1976)
    val listModifier1 = r1_2.e(rootModifier, 0.0F, 1, null)
    // The list starts below the title area: a 48 dp bar plus the status bar height. For example, a
    // 24 dp status bar gives a 72 dp top offset.
    val topBarHeight = h_2.g(h_2.g(48F) + statusBarHeightDp)
    val listModifier2 = e1_2.m(listModifier1, 0.0F, topBarHeight, 0.0F, 0.0F, 13, null)
    val lazyListState = lazyListState
    val deviceActivity = activity
    val appContext = context
    val isKnownShow = isKnownShowState
    val screenWidth = screenWidth
    val switchFunctionList = switchFunctionListState
    val coroutineScope = coroutineScope
    val noticeContent = noticeContentState
    val noticeState = showNoticeState
    val deviceModel = model
    val userModeList = userModeListState
    val modeList = modeListDataState
    val packages = modePackageDataState
    val sections = sectionListState
    val selectedMode = modeSwitchValueState
    val isEditingState = isEditingState
    val showConfirmState = showConfirmDialogState
    val currentUiStatus = currentModeState
    val showText = showTextState
    val showColor = showColorState
    val isShowTopActionState = isShowTopActionState
    val isFullParamState = isFullParamState
    val preChangeModeId = preChangeModeIdState
    val preChangeModeStatus = preChangeModeStatusState
    val openBottomSheetState = openBottomSheetState
    val expandedKeysState = expandedKeysState
    val currentUiStatusContentState = currentUiStatusState
    val showAppointState = showAppointState
    val sheetState = sheetState
    val settingListState = settingListState
    // Almost every piece of screen state goes to ModeListContent, which supplies the list items;
    // local copies of the fields are taken first so the lambda captures these values rather than
    // this object.
    androidx.compose.foundation.lazy.b_2.a(
      listModifier2,
      lazyListState,
      null,
      false,
      null,
      null,
      null,
      false,
      ModeListContent(
        device,
        deviceActivity,
        appContext,
        isKnownShow,
        screenWidth,
        switchFunctionList,
        coroutineScope,
        noticeContent,
        noticeState,
        deviceModel,
        userModeList,
        modeList,
        packages,
        sections,
        selectedMode,
        isEditingState,
        showConfirmState,
        currentUiStatus,
        showText,
        showColor,
        isShowTopActionState,
        isFullParamState,
        preChangeModeId,
        preChangeModeStatus,
        openBottomSheetState,
        expandedKeysState,
        currentUiStatusContentState,
        showAppointState,
        sheetState,
        settingListState),
      composer,
      0,
      0xFC)
    // White strip as tall as the status bar, drawn above the list so list content scrolling under
    // it stays covered; its layer is driven by TopListGuard, built from the list state.
    val topBarModifier1 = r1_2.g(r1_2.h(rootModifier, statusBarHeightDp), 0.0F, 1, null)
    // Caching pattern used for every lambda below: a new instance is built and stored with K only
    // when T reports a change in its key state or f() returns the empty marker; otherwise the
    // stored instance is reused, so its identity stays stable across passes.
    val topListGuardChanged = composer.T(lazyListState)
    var topListGuard = composer.f()
    if (topListGuardChanged || topListGuard == n_2.a.getEmpty()) {
      topListGuard = TopListGuard(lazyListState)
      composer.K(topListGuard)
    }
    val topBarModifier2 = o2_2.a(topBarModifier1, topListGuard as fc.l_2<*, *>)
    val whiteBackground = x1_2.b.white
    val topBarModifier3 = androidx.compose.foundation.e_2.d(topBarModifier2, whiteBackground, null, 2, null)
    androidx.compose.foundation.layout.i_2.a(topBarModifier3, composer, 0)
    // Container for the title bar, pushed down by the status bar height so the bar sits right
    // under the white strip.
    val topBarContainerModifier1 =
      e1_2.m(r1_2.g(rootModifier, 0.0F, 1, null), 0.0F, statusBarHeightDp, 0.0F, 0.0F, 13, null)
    val transparentBackground = x1_2.b.transparent
    val topBarContainerModifier2 =
      androidx.compose.foundation.e_2.d(topBarContainerModifier1, transparentBackground, null, 2, null)
    val topBarContentAlignment = alignment.getTopStart()
    val topBarContentMeasurePolicy = androidx.compose.foundation.layout.i_2.h(topBarContentAlignment, false)
    val topBarContentCompositionLocalMap = k_2.a(composer, 0)
    val topBarContentCompositionLocalMap2 = composer.F()
    val topBarContentModifier2 = androidx.compose.ui.h_2.e(composer, topBarContainerModifier2)
    val topBarContentFactory: fc.a_2<g_2> = layoutNodeFactory.getConstructor()
    if (!(composer.w() is androidx.compose.runtime.f_2)) {
      k_2.c()
    }
    composer.s()
    if (composer.m()) {
      composer.o(topBarContentFactory)
    } else {
      composer.H()
    }
    val topBarContentDc = i4_2.a(composer)
    i4_2.c(topBarContentDc, topBarContentMeasurePolicy, setMeasurePolicy)
    i4_2.c(topBarContentDc, topBarContentCompositionLocalMap2, layoutNodeFactory.getSetResolvedCompositionLocals())
    val topBarContentSetCompositeKeyHash = layoutNodeFactory.getSetCompositeKeyHash()
    if (topBarContentDc.m() ||
      !kotlin.jvm.internal.p_2.b(topBarContentDc.f(), topBarContentCompositionLocalMap)) {
      topBarContentDc.K(topBarContentCompositionLocalMap)
      topBarContentDc.R(topBarContentCompositionLocalMap, topBarContentSetCompositeKeyHash)
    }
    i4_2.c(topBarContentDc, topBarContentModifier2, setModifier)
    // A second white strip 54 dp tall inside the title container, driven by BottomListGuard over
    // the same list state, so both strips follow the same scroll state.
    val titleDividerModifier1 = r1_2.g(r1_2.h(rootModifier, h_2.g(54F)), 0.0F, 1, null)
    val bottomListGuardChanged = composer.T(lazyListState)
    var bottomListGuard = composer.f()
    if (bottomListGuardChanged || bottomListGuard == n_2.a.getEmpty()) {
      bottomListGuard = BottomListGuard(lazyListState)
      composer.K(bottomListGuard)
    }
    val titleDividerModifier2 = o2_2.a(titleDividerModifier1, bottomListGuard as fc.l_2<*, *>)
    androidx.compose.foundation.layout.i_2.a(
      androidx.compose.foundation.e_2.d(titleDividerModifier2, whiteBackground, null, 2, null), composer, 0)
    // This condition is the exact negation of shouldShowTopAction below, so the title shows the
    // device name only when the centre status block is absent, and an empty name when it is
    // present.
    val shouldShowDeviceName =
      !device.isRunning() &&
        device.status().value != DeviceStatus.EXCEPTION &&
        device.status().value != DeviceStatus.ENDED
    val deviceName = if (shouldShowDeviceName) device.deviceName() else ""
    val menuIcon = R.drawable.ic_menu
    // The menu icon additionally needs non-empty menu text; unlike the name, it stays visible for
    // an ENDED device that is not running.
    val showMenuIcon =
      !device.isRunning() &&
        device.status().value != DeviceStatus.EXCEPTION &&
        (device.menuText().value as CharSequence).length > 0
    // The connection and wifi icons follow the same rule as the menu icon, each gated on its own
    // info string being non-empty.
    val showConnectionIcon =
      !device.isRunning() &&
        device.status().value != DeviceStatus.EXCEPTION &&
        device.connectionInfo().length > 0
    val showWifiIcon =
      !device.isRunning() &&
        device.status().value != DeviceStatus.EXCEPTION &&
        device.wifiInfo().length > 0
    // The title bar's modifier layer lambda is ClickGuard built from the list state, cached with
    // the same key as the two strips.
    val clickGuardChanged = composer.T(lazyListState)
    var menuClickGuard = composer.f()
    if (clickGuardChanged || menuClickGuard == n_2.a.getEmpty()) {
      menuClickGuard = ClickGuard(lazyListState)
      composer.K(menuClickGuard)
    }
    val menuClickGuardModifier = o2_2.a(rootModifier, menuClickGuard as fc.l_2<*, *>)
    // MenuDeviceClick and PowerMenuToggle are the title bar's two click handlers; PowerMenuToggle
    // receives the menu labels and isShowMenuState, which PopupMenu.Menu reads later to decide
    // visibility.
    PlaceholderImage.TitleBar(
      0.0F,
      deviceName,
      0L,
      null,
      menuIcon,
      false,
      false,
      showMenuIcon,
      showConnectionIcon,
      showWifiIcon,
      MenuDeviceClick(device, appContext, deviceActivity),
      PowerMenuToggle(menuItems, device, isShowMenuState),
      menuClickGuardModifier,
      composer,
      1572870,
      0,
      44)
    // Group key for the optional centre block; it is closed by the P() call after the block,
    // whether or not the block is drawn.
    composer.e(2117584521)
    // True for a running device, or one whose status is EXCEPTION or ENDED; these are the cases
    // where the centre block replaces the device name in the title.
    val shouldShowTopAction =
      device.isRunning() ||
        device.status().value == DeviceStatus.EXCEPTION ||
        device.status().value == DeviceStatus.ENDED
    if (shouldShowTopAction) {
      // The centre block is centred in the root box, layered by ScrollFadeLayer over the list
      // state, and tapped through FaultOrTopActionClick with no ripple.
      val topActionAlignment = boxScope.c(rootModifier, alignment.getCenter())
      val scrollFadeChanged = composer.T(lazyListState)
      var scrollFadeLayer = composer.f()
      if (scrollFadeChanged || scrollFadeLayer == n_2.a.getEmpty()) {
        scrollFadeLayer = ScrollFadeLayer(lazyListState)
        composer.K(scrollFadeLayer)
      }
      val topActionClickGuardModifier = o2_2.a(topActionAlignment, scrollFadeLayer as fc.l_2<*, *>)
      val topActionTouchable = ClickableCard.noRippleClickable(
        topActionClickGuardModifier,
        FaultOrTopActionClick(device, deviceActivity, appContext, isShowTopActionState),
        composer,
        0)
      val topActionAlignment2 = alignment.getTopStart()
      val topActionContentMeasurePolicy = androidx.compose.foundation.layout.i_2.h(topActionAlignment2, false)
      val topActionCompositionLocalMap = k_2.a(composer, 0)
      val topActionCompositionLocalMap2 = composer.F()
      val topActionModifier2 = androidx.compose.ui.h_2.e(composer, topActionTouchable)
      val topActionFactory: fc.a_2<g_2> = layoutNodeFactory.getConstructor()
      if (!(composer.w() is androidx.compose.runtime.f_2)) {
        k_2.c()
      }
      composer.s()
      if (composer.m()) {
        composer.o(topActionFactory)
      } else {
        composer.H()
      }
      val topActionDc = i4_2.a(composer)
      i4_2.c(topActionDc, topActionContentMeasurePolicy, setMeasurePolicy)
      i4_2.c(topActionDc, topActionCompositionLocalMap2, layoutNodeFactory.getSetResolvedCompositionLocals())
      val topActionSetCompositeKeyHash = layoutNodeFactory.getSetCompositeKeyHash()
      if (topActionDc.m() || !kotlin.jvm.internal.p_2.b(topActionDc.f(), topActionCompositionLocalMap)) {
        topActionDc.K(topActionCompositionLocalMap)
        topActionDc.R(topActionCompositionLocalMap, topActionSetCompositeKeyHash)
      }
      i4_2.c(topActionDc, topActionModifier2, setModifier)
      // isShowTopActionState chooses between the expanded control capsule and the compact
      // indicator with icon and countdown text.
      if (WashModeListActivity.isShowTopAction(isShowTopActionState)) {
        composer.e(-739331577)
        val topActionRowAlignment = alignment.getCenterVertically()
        // A 240 by 48 dp black capsule with 24 dp corner rounding, so the ends are fully round;
        // the padding leaves 20 dp at the start and 4 dp at the end.
        val topActionRowModifier = r1_2.s(rootModifier, h_2.g(240F), h_2.g(48F))
        val deleteButtonBackgroundModifier = androidx.compose.foundation.e_2.c(
          topActionRowModifier, x1_2.b.black, u.g_2.c(h_2.g(24F)))
        val deleteButtonModifier = e1_2.m(deleteButtonBackgroundModifier, h_2.g(20F), 0.0F, h_2.g(4F), 0.0F, 10, null)
        // The capsule's tap handler is DeleteClickGuard, cached on isShowTopActionState, the same
        // state that decides whether the capsule is shown.
        val deleteClickGuard = composer.T(isShowTopActionState)
        var deleteClickGuardValue = composer.f()
        if (deleteClickGuard || deleteClickGuardValue == n_2.a.getEmpty()) {
          deleteClickGuardValue = DeleteClickGuard(isShowTopActionState)
          composer.K(deleteClickGuardValue)
        }
        val deleteTouchable = ClickableCard.noRippleClickable(
          deleteButtonModifier,
          deleteClickGuardValue as fc.a_2<*>,
          composer,
          0)
        val deleteRowAlignment = n1_2.b(
          androidx.compose.foundation.layout.e_2.a.f(), topActionRowAlignment, composer, 48)
        val deleteRowCompositionLocalMap = k_2.a(composer, 0)
        val deleteRowCompositionLocalMap2 = composer.F()
        val deleteRowModifier2 = androidx.compose.ui.h_2.e(composer, deleteTouchable)
        val deleteRowFactory: fc.a_2<g_2> = layoutNodeFactory.getConstructor()
        if (!(composer.w() is androidx.compose.runtime.f_2)) {
          k_2.c()
        }
        composer.s()
        if (composer.m()) {
          composer.o(deleteRowFactory)
        } else {
          composer.H()
        }
        val deleteRowDc = i4_2.a(composer)
        i4_2.c(deleteRowDc, deleteRowAlignment, setMeasurePolicy)
        i4_2.c(deleteRowDc, deleteRowCompositionLocalMap2, layoutNodeFactory.getSetResolvedCompositionLocals())
        val deleteRowSetCompositeKeyHash = layoutNodeFactory.getSetCompositeKeyHash()
        if (deleteRowDc.m() || !kotlin.jvm.internal.p_2.b(deleteRowDc.f(), deleteRowCompositionLocalMap)) {
          deleteRowDc.K(deleteRowCompositionLocalMap)
          deleteRowDc.R(deleteRowCompositionLocalMap, deleteRowSetCompositeKeyHash)
        }
        i4_2.c(deleteRowDc, deleteRowModifier2, setModifier)
        val deleteRowScope = q1_2.a
        // Mode title in white, size 15, weight W500; the cast to String fails if modeTitle holds a
        // non-string value.
        val modeTitle = device.modeTitle().value as String
        val whiteText = x_2.g(15)
        b3_2.b(
          modeTitle,
          null,
          whiteBackground,
          whiteText,
          null,
          a0_2.b.getW500(),
          null,
          0L,
          null,
          null,
          0L,
          0,
          false,
          0,
          0,
          null, null,
          composer,
          200064,
          0,
          131026)
        // Weighted spacer with weight 1 that pushes the controls after it to the capsule's end.
        androidx.compose.foundation.layout.t1_2.a(
          p1_2.b(deleteRowScope, rootModifier, 1.0F, false, 2, null), composer, 0)
        // Status branches are checked in order: reservation, hidden controls, ended, then
        // everything else. A device in reservation therefore shows the time even if its controls
        // are hidden.
        if (device.status().value == DeviceStatus.INRESERVATION) {
          composer.e(-1049408917)
          val reservationText = device.reservationTime().value as CharSequence
          // Drop Chinese characters and spaces, then split "hh:mm" into hour and minute
          val cleanedText = kotlin.text.i_2("[一-龥]").f(reservationText, "")
          val cleaned = u_2.F(cleanedText, " ", "", false, 4, null)
          val smallDivider = ":"
          // Example: a reservation text of a few CJK characters followed by " 08:30" becomes
          // "08:30" and splits into "08" and "30", giving hour 8 and minute 30.
          val timeParts = v_2.F0(cleaned, arrayOf(smallDivider), false, 0, 6, null)
          // With no colon left there is only one part, and no time view is drawn; the group is
          // still closed by P. A minute part with non-digit characters makes Integer.parseInt
          // throw.
          if (timeParts.size > 1) {
            val hour = Integer.parseInt(v_2.b1(kotlin.collections.a0_2.f0(timeParts) as String).toString())
            val minute = Integer.parseInt(kotlin.collections.a0_2.r0(timeParts) as String)
            val bg = AppColors.Green64AD92.color()
            val text = AppColors.White.color()
            val showAppointStateValue = showAppointState
            val clickGuard = composer.T(showAppointStateValue)
            var clickGuardValue = composer.f()
            if (clickGuard || clickGuardValue == n_2.a.getEmpty()) {
              clickGuardValue = AppointTimePicker2(showAppointStateValue)
              composer.K(clickGuardValue)
            }
            // Green time view with white text; tapping it runs AppointTimePicker2, which is cached
            // on showAppointState, the same state the appointment dialog below reads.
            AppointTimePicker.TimeView(
              hour, minute, 40, 0.0F, false, true, bg, text, clickGuardValue as fc.a_2<*>, null, composer, 196992, 536)
          }
          composer.P()
        } else if (device.isControlHidden()) {
          composer.e(-1049407980)
          composer.P()
        } else if (device.status().value == DeviceStatus.ENDED) {
          composer.e(-1049407875)
          val statusModifier = androidx.compose.foundation.e_2.c(
            r1_2.s(rootModifier, h_2.g(72F), h_2.g(32F)), AppColors.WhiteP20.color(), u.g_2.f())
          val statusAlignment = alignment.getTopStart()
          val statusContentMeasurePolicy = androidx.compose.foundation.layout.i_2.h(statusAlignment, false)
          val statusCompositionLocalMap = k_2.a(composer, 0)
          val statusCompositionLocalMap2 = composer.F()
          val statusModifier2 = androidx.compose.ui.h_2.e(composer, statusModifier)
          val statusFactory: fc.a_2<g_2> = layoutNodeFactory.getConstructor()
          if (!(composer.w() is androidx.compose.runtime.f_2)) {
            k_2.c()
          }
          composer.s()
          if (composer.m()) {
            composer.o(statusFactory)
          } else {
            composer.H()
          }
          val statusDc = i4_2.a(composer)
          i4_2.c(statusDc, statusContentMeasurePolicy, setMeasurePolicy)
          i4_2.c(statusDc, statusCompositionLocalMap2, layoutNodeFactory.getSetResolvedCompositionLocals())
          val statusSetCompositeKeyHash = layoutNodeFactory.getSetCompositeKeyHash()
          if (statusDc.m() || !kotlin.jvm.internal.p_2.b(statusDc.f(), statusCompositionLocalMap)) {
            statusDc.K(statusCompositionLocalMap)
            statusDc.R(statusCompositionLocalMap, statusSetCompositeKeyHash)
          }
          i4_2.c(statusDc, statusModifier2, setModifier)
          val statusTextModifier = boxScope.c(rootModifier, alignment.getCenter())
          val statusTextSize = x_2.g(12)
          val statusTextColor = AppColors.White.color()
          // Fixed label shown only for the ENDED status.
          b3_2.b(
            "\u8bf7\u53d6\u8863",
            statusTextModifier,
            statusTextColor,
            statusTextSize,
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
            null, null,
            composer,
            3078,
            0,
            131056)
          composer.Q()
          composer.P()
        } else {
          // Remaining statuses: a 40 dp blue circle holding a play or pause icon.
          composer.e(-1049407497)
          val buttonModifier = androidx.compose.foundation.e_2.c(
            r1_2.q(rootModifier, h_2.g(40F)), AppColors.Blue66B9CE.color(), u.g_2.f())
          val buttonAlignment = alignment.getTopStart()
          val buttonContentMeasurePolicy = androidx.compose.foundation.layout.i_2.h(buttonAlignment, false)
          val buttonCompositionLocalMap = k_2.a(composer, 0)
          val buttonCompositionLocalMap2 = composer.F()
          val buttonModifier2 = androidx.compose.ui.h_2.e(composer, buttonModifier)
          val buttonFactory: fc.a_2<g_2> = layoutNodeFactory.getConstructor()
          if (!(composer.w() is androidx.compose.runtime.f_2)) {
            k_2.c()
          }
          composer.s()
          if (composer.m()) {
            composer.o(buttonFactory)
          } else {
            composer.H()
          }
          val buttonDc = i4_2.a(composer)
          i4_2.c(buttonDc, buttonContentMeasurePolicy, setMeasurePolicy)
          i4_2.c(buttonDc, buttonCompositionLocalMap2, layoutNodeFactory.getSetResolvedCompositionLocals())
          val buttonSetCompositeKeyHash = layoutNodeFactory.getSetCompositeKeyHash()
          if (buttonDc.m() || !kotlin.jvm.internal.p_2.b(buttonDc.f(), buttonCompositionLocalMap)) {
            buttonDc.K(buttonCompositionLocalMap)
            buttonDc.R(buttonCompositionLocalMap, buttonSetCompositeKeyHash)
          }
          i4_2.c(buttonDc, buttonModifier2, setModifier)
          // A WORKING device shows the pause icon and any other status shows the start icon, so
          // the same tap target toggles between the two states.
          val statusIcon =
            if (device.status().value == DeviceStatus.WORKING) {
              R.drawable.ic_newui_small_paused
            } else {
              R.drawable.ic_newui_small_start
            }
          val buttonContentAlignment = boxScope.c(r1_2.q(rootModifier, h_2.g(24F)), alignment.getCenter())
          // The icon shakes while shakeState is true; DeviceStatusClick receives shakeState, the
          // vibrator and the view model, so it can both start the effect and send the device
          // command.
          val shouldShake = WashModeListActivity.getShake(shakeState)
          val statusClickGuardModifier = ClickableCard.shakeEffect(buttonContentAlignment, shouldShake, composer, 0)
          val statusTouchable = ClickableCard.noRippleClickable(
            statusClickGuardModifier,
            DeviceStatusClick(
              device, appContext, vibrator, coroutineScope, shakeState, isShowTopActionState, deviceModel),
            composer,
            0)
          DrawableIcon.Icon(
            statusIcon,
            statusTouchable,
            600,
            composer,
            384,
            0)
          composer.Q()
          composer.P()
        }
        // Fixed 10 dp gap between the status control and the stop button.
        androidx.compose.foundation.layout.t1_2.a(r1_2.v(rootModifier, h_2.g(10F)), composer, 6)
        composer.e(-739325092)
        // The stop button is drawn for every status except ENDED; after the ENDED branch above,
        // this leaves only the status label in the capsule.
        if (device.status().value != DeviceStatus.ENDED) {
          val startButtonModifier = androidx.compose.foundation.e_2.c(
            r1_2.q(rootModifier, h_2.g(40F)), AppColors.WhiteP50.color(), u.g_2.f())
          val startButtonAlignment = alignment.getTopStart()
          val startButtonContentMeasurePolicy = androidx.compose.foundation.layout.i_2.h(startButtonAlignment, false)
          val startButtonCompositionLocalMap = k_2.a(composer, 0)
          val startButtonCompositionLocalMap2 = composer.F()
          val startButtonModifier2 = androidx.compose.ui.h_2.e(composer, startButtonModifier)
          val startButtonFactory: fc.a_2<g_2> = layoutNodeFactory.getConstructor()
          if (!(composer.w() is androidx.compose.runtime.f_2)) {
            k_2.c()
          }
          composer.s()
          if (composer.m()) {
            composer.o(startButtonFactory)
          } else {
            composer.H()
          }
          val startButtonDc = i4_2.a(composer)
          i4_2.c(startButtonDc, startButtonContentMeasurePolicy, setMeasurePolicy)
          i4_2.c(startButtonDc, startButtonCompositionLocalMap2, layoutNodeFactory.getSetResolvedCompositionLocals())
          val startButtonSetCompositeKeyHash = layoutNodeFactory.getSetCompositeKeyHash()
          if (startButtonDc.m() ||
            !kotlin.jvm.internal.p_2.b(startButtonDc.f(), startButtonCompositionLocalMap)) {
            startButtonDc.K(startButtonCompositionLocalMap)
            startButtonDc.R(startButtonCompositionLocalMap, startButtonSetCompositeKeyHash)
          }
          i4_2.c(startButtonDc, startButtonModifier2, setModifier)
          val startButtonIcon = R.drawable.ic_newui_small_stop
          val startButtonIconId = t0.c_2.c(startButtonIcon, composer, 0)
          val startButtonContentScale = androidx.compose.ui.layout.k_2.a.getCrop()
          val startButtonContentModifier = boxScope.c(r1_2.q(rootModifier, h_2.g(20F)), alignment.getCenter())
          // Tapping stop does not act directly: StopClick is built from showConfirmDialogState,
          // which the confirm alert below reads, so stopping goes through that dialog.
          val startButtonClickGuard = composer.T(showConfirmState)
          var startButtonClickGuardValue = composer.f()
          if (startButtonClickGuard || startButtonClickGuardValue == n_2.a.getEmpty()) {
            startButtonClickGuardValue = StopClick(showConfirmState)
            composer.K(startButtonClickGuardValue)
          }
          val startButtonTouchable = ClickableCard.noRippleClickable(
            startButtonContentModifier,
            startButtonClickGuardValue as fc.a_2<*>,
            composer,
            0)
          androidx.compose.foundation.n0_2.a(
            startButtonIconId,
            null,
            startButtonTouchable,
            null,
            startButtonContentScale,
            0.0F,
            null,
            composer,
            24632,
            104)
          composer.Q()
        }
        composer.P()
        composer.Q()
        composer.P()
      } else {
        // Compact form: an indicator 118 by 40 dp whose colour comes from showColorState and whose
        // active flag is true only for WORKING.
        composer.e(-739323878)
        DeviceIndicator.Indicator(
          h_2.g(118F),
          h_2.g(40F),
          0.0F,
          0.0F,
          WashModeListActivity.getShowColor(showColorState),
          device.status().value == DeviceStatus.WORKING,
          null,
          composer,
          54,
          76)
        // A centred row of a 16 dp title icon and countdown text drawn over the indicator; both
        // values come from activity state holders, not from the device.
        val runningContentModifier = boxScope.c(rootModifier, alignment.getCenter())
        val runningContentAlignment = n1_2.b(
          androidx.compose.foundation.layout.e_2.a.f(), alignment.getTop(), composer, 0)
        val runningContentCompositionLocalMap = k_2.a(composer, 0)
        val runningContentCompositionLocalMap2 = composer.F()
        val runningContentModifier2 = androidx.compose.ui.h_2.e(composer, runningContentModifier)
        val runningContentFactory: fc.a_2<g_2> = layoutNodeFactory.getConstructor()
        if (!(composer.w() is androidx.compose.runtime.f_2)) {
          k_2.c()
        }
        composer.s()
        if (composer.m()) {
          composer.o(runningContentFactory)
        } else {
          composer.H()
        }
        val runningContentDc = i4_2.a(composer)
        i4_2.c(runningContentDc, runningContentAlignment, setMeasurePolicy)
        i4_2.c(runningContentDc, runningContentCompositionLocalMap2, layoutNodeFactory.getSetResolvedCompositionLocals())
        val runningContentSetCompositeKeyHash = layoutNodeFactory.getSetCompositeKeyHash()
        if (runningContentDc.m() ||
          !kotlin.jvm.internal.p_2.b(runningContentDc.f(), runningContentCompositionLocalMap)) {
          runningContentDc.K(runningContentCompositionLocalMap)
          runningContentDc.R(runningContentCompositionLocalMap, runningContentSetCompositeKeyHash)
        }
        i4_2.c(runningContentDc, runningContentModifier2, setModifier)
        val runningContentScope = q1_2.a
        val runningIcon = WashModeListActivity.getTitleIcon(titleIconState)
        val runningIconId = t0.c_2.c(runningIcon, composer, 0)
        val runningIconSize = r1_2.q(rootModifier, h_2.g(16F))
        androidx.compose.foundation.n0_2.a(
          runningIconId,
          null,
          runningIconSize,
          null,
          null,
          0.0F,
          null,
          composer,
          440,
          120)
        val runningCountdownText = WashModeListActivity.getShowText(showTextState)
        val runningCountdownSize = x_2.g(14)
        // An ENDED device greys the text to BlackP40; any other status reuses the indicator
        // colour, so text and indicator match.
        val runningCountdownColor =
          if (device.status().value == DeviceStatus.ENDED) {
            AppColors.BlackP40.color()
          } else {
            WashModeListActivity.getShowColor(showColorState)
          }
        val countdownModifier = e1_2.m(rootModifier, h_2.g(4F), 0.0F, 0.0F, 0.0F, 14, null)
        b3_2.b(
          runningCountdownText,
          countdownModifier,
          runningCountdownColor,
          runningCountdownSize,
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
          null, null,
          composer,
          3120,
          0,
          131056)
        composer.Q()
        composer.P()
      }
      composer.Q()
    }
    // These two calls close the centre block's group and the root box's children that came before
    // it; the menu and dialogs after them are placed through boxScope and the dialog calls.
    composer.P()
    composer.Q()
    // Popup menu anchored at the root box's top end with offsets of 20 and 80 dp; visibility comes
    // from isShowMenuState and the items from MenuContentLambda.
    PopupMenu.Menu(
      WashModeListActivity.isShowMenu(isShowMenuState),
      h_2.g(20F),
      h_2.g(80F),
      boxScope.c(rootModifier, alignment.getTopEnd()),
      false,
      androidx.compose.runtime.internal.c_2.b(
        composer,
        959870944,
        true,
        MenuContentLambda(
          menuItems, device, coroutineScope, appContext, deviceActivity, selectMenuItemState, isShowMenuState,
          deviceModel, isNeedOpenDeviceState, menuIcons)),
      composer,
      197040,
      16)
    // Stop confirmation: visibility and dismissal both use showConfirmDialogState;
    // ConfirmDialogContent also gets the current mode and UI status states, which it can update
    // once confirmed.
    val showConfirmVisible = WashModeListActivity.isShowConfirmDialog(showConfirmState)
    val confirmDismissChanged = composer.T(showConfirmState)
    var confirmDismiss = composer.f()
    if (confirmDismissChanged || confirmDismiss == n_2.a.getEmpty()) {
      confirmDismiss = ConfirmDismissLambda(showConfirmState)
      composer.K(confirmDismiss)
    }
    ConfirmAlert.Alert(
      showConfirmVisible,
      confirmDismiss as fc.a_2<*>,
      androidx.compose.runtime.internal.c_2.b(
        composer,
        -536406132,
        true,
        ConfirmDialogContent(deviceActivity, device, showConfirmState, currentModeState, coroutineScope, currentUiStatusState)),
      composer,
      384,
      0)
    // Appointment dialog, built the same way on showAppointState; AppointDialogContent receives
    // the same mode and UI status states as the confirm dialog.
    val showAppointVisible = WashModeListActivity.isShowAppoint(showAppointState)
    val appointDismissChanged = composer.T(showAppointState)
    var appointDismiss = composer.f()
    if (appointDismissChanged || appointDismiss == n_2.a.getEmpty()) {
      appointDismiss = AppointDismissLambda(showAppointState)
      composer.K(appointDismiss)
    }
    ConfirmAlert.Alert(
      showAppointVisible,
      appointDismiss as fc.a_2<*>,
      androidx.compose.runtime.internal.c_2.b(
        composer,
        -359208203,
        true,
        AppointDialogContent(device, showAppointState, currentUiStatusState, currentModeState)),
      composer,
      384,
      0)
    // Notice text and visibility come from two separate states, so setting text alone does not
    // open the dialog.
    val noticeMessage = WashModeListActivity.getNoticeContent(noticeContentState)
    val noticeVisible = WashModeListActivity.isShowNotice(showNoticeState)
    val noticeDismissState = showNoticeState
    // Three callbacks are built from the same showNoticeState and cached separately; each is
    // rebuilt only when that state changes.
    val noticeDismissChanged = composer.T(noticeDismissState)
    var noticeDismiss = composer.f()
    if (noticeDismissChanged || noticeDismiss == n_2.a.getEmpty()) {
      noticeDismiss = NoticeDismissLambda(noticeDismissState)
      composer.K(noticeDismiss)
    }
    val noticeHideChanged = composer.T(noticeDismissState)
    var noticeHide = composer.f()
    if (noticeHideChanged || noticeHide == n_2.a.getEmpty()) {
      noticeHide = NoticeHideLambda(noticeDismissState)
      composer.K(noticeHide)
    }
    val noticeAckChanged = composer.T(noticeDismissState)
    var noticeAck = composer.f()
    if (noticeAckChanged || noticeAck == n_2.a.getEmpty()) {
      noticeAck = NoticeAckLambda(noticeDismissState)
      composer.K(noticeAck)
    }
    // Notice dialog with fixed title and button strings; the three cached lambdas fill its
    // dismiss, hide and acknowledge slots in that order.
    ConfirmDialog2.Dialog(
      "\u6e29\u99a8\u63d0\u9192",
      noticeMessage,
      "\u6211\u77e5\u9053\u4e86",
      null,
      noticeVisible,
      false,
      noticeDismiss as fc.a_2<*>,
      noticeHide as fc.a_2<*>,
      noticeAck as fc.a_2<*>,
      composer,
      196998,
      8)
    // Editing overlay that fades in and out with isEditingState; EditModeContent receives the same
    // state, so it can close itself.
    AnimatedVisibility(
      WashModeListActivity.isEditing(isEditingState),
      null,
      fadeIn(),
      fadeOut(),
      null,
      androidx.compose.runtime.internal.c_2.b(composer, -1722415782, true, EditModeContent(isEditingState)),
      composer,
      200064,
      18)
    // Reads the selected mode on every pass and logs its id each time this body runs.
    val selectedModeItem = WashModeListActivity.getSelectedMode(currentModeState)
    LogHelper.loge("currentMode ========= " + selectedModeItem.modeId())
    val deviceId = activity.getDeviceId()
    val modeId = selectedModeItem.modeId()
    // The sheet title is the running mode's title while the device runs, otherwise the selected
    // mode's name, so it matches the title shown in the capsule.
    val deviceName2 = if (device.isRunning()) device.modeTitle().value as String else selectedModeItem.modeName()
    // Bottom sheet anchored to the bottom centre; FullParamClick changes isFullParamState, which
    // this call reads to choose its full or short form.
    ModeSelectSheet.Sheet(
      null,
      WashModeListActivity.isFullParam(isFullParamState),
      false,
      deviceId,
      deviceName2,
      selectedModeItem,
      modeId,
      0,
      boxScope.c(rootModifier, alignment.getBottomCenter()),
      FullParamClick(coroutineScope, isFullParamState),
      composer,
      262144,
      133)
    // Closes the root box opened at the top of the method; it must come after every child above.
    composer.Q()
    if (androidx.compose.runtime.q_2.I()) {
      androidx.compose.runtime.q_2.Q()
    }
  }
}
