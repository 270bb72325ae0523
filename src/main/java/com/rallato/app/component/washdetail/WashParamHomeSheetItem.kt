package com.rallato.app.component.washdetail

import androidx.compose.foundation.e_2
import androidx.compose.foundation.interaction.l_2
import androidx.compose.foundation.interaction.m_2
import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.n1_2
import androidx.compose.foundation.layout.p1_2
import androidx.compose.foundation.layout.q1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.layout.s_2
import androidx.compose.material.b3_2
import androidx.compose.material.m0_2
import androidx.compose.material.s2_2
import androidx.compose.runtime.f_2
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.s3_2
import androidx.compose.runtime.t1_2
import androidx.compose.ui.graphics.x1_2
import androidx.compose.ui.j

import com.rallato.app.R
import com.rallato.app.component.DeviceParamItem
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.theme.ThemeColors2
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.g0_2

import kotlinx.coroutines.CoroutineScope

import u.g_2

import z0.h_2
import z0.x_2

/**
 * 洗程参数首页面板的列表项内容：模式参数卡片，以及静音烘 / 烘干设置卡片。
 *
 * 各 *Delegate 字段为父作用域中按引用捕获的状态对象。
 */
class WashParamHomeSheetItem(
    private val list1Delegate: t1_2,
    private val isWorking: Boolean,
    private val dirty: Int,
    private val isShowResetDelegate: t1_2,
    private val showLableDelegate: t1_2,
    private val limitMapDelegate: t1_2,
    private val dryAgrateLableDelegate: t1_2,
    private val deviceId: String,
    private val tempUserStatusList: g0_2,
    private val coroutineScope: CoroutineScope,
    private val noticeContentDelegate: t1_2,
    private val isShowNoticeDelegate: t1_2,
    private val currentModeDelegate: t1_2,
    private val list2Delegate: t1_2,
    private val model: DeviceViewModel,
    private val agrateDefaultIdDelegate: t1_2,
    private val agrateDefaultValueDelegate: t1_2,
    private val agrateDefaultCodeDelegate: t1_2,
    private val isFirstAgrateDelegate: t1_2,
    private val aggregateDeviceListDelegate: t1_2,
    private val isShowAggreteDelegate: t1_2,
    private val clickList1Delegate: t1_2,
    private val clickList2Delegate: t1_2,
    private val currentPickerIndexDelegate: t1_2,
    private val list1DefaultValueDelegate: t1_2,
    private val aggrateToggleIndexDelegate: t1_2,
    private val tempAggrateToggleIndexDelegate: t1_2,
    private val selectAgrateKVDelegate: t1_2,
    private val tempSelectAgrateKVDelegate: t1_2,
    private val limitPickerDataDelegate: t1_2,
    private val currentPickerDataDelegate: t1_2,
    private val currentModeParamDescDelegate: t1_2,
    private val currentModeParamNameDelegate: t1_2,
    private val isShowPickerDelegate: t1_2,
    private val isShowSilenceDelegate: t1_2,
    private val isShowDryDelegate: t1_2,
    private val autoDayPickerItemListDelegate: t1_2,
    private val isShowDryPickerDelegate: t1_2,
    private val timeDayPickerItemListDelegate: t1_2,
    private val isShowDryTimePickerDelegate: t1_2,
    private val dryShowValueDelegate: t1_2,
    private val strengthPickerItemListDelegate: t1_2,
    private val dryStrengthValueDelegate: t1_2,
    private val isShowDryStrengthPickerDelegate: t1_2,
    private val silenceSwitchValueDelegate: t1_2,
    private val isResetDelegate: t1_2,
    private val silenceIndexDelegate: t1_2,
    private val dryIndexDelegate: t1_2,
    private val drySwitchValueDelegate: t1_2,
    private val dryShowLableDelegate: t1_2,
    private val defaultDryKVDelegate: t1_2,
    private val selectDryKVDelegate: t1_2,
    private val isShowDrySwitchDelegate: t1_2,
    private val dryToggleIndexDelegate: t1_2,
    private val isShowDryStrengthDelegate: t1_2,
    private val strenghIndexDelegate: t1_2,
    private val dryStrengthLableDelegate: t1_2,
) : Lambda<Unit>(3),
    (androidx.compose.foundation.lazy.c_2, n_2, Int) -> Unit {
    // Composes the body of one list item: a card listing the modes from list1, then a second card
    // for silent drying and drying settings when either is enabled. The only state written
    // directly here is showLable and each mode's isChecked. Every other change goes through the
    // handler objects built below.
    override fun invoke(
        itemScope: androidx.compose.foundation.lazy.c_2,
        composer: n_2,
        changed: Int,
    ) {
        // The body is bypassed only when changed masked with 0x51 (bits 0, 4 and 6, value 81)
        // leaves exactly bit 4 (value 16) and composer.t() also returns true. In that case only
        // composer.A() runs, so no delegate is read and no label or isChecked value is written on
        // that pass.
        if ((changed and 0x51) == 16 && composer.t()) {
            composer.A()
        } else {
            // The call carrying key 768480591 and the name string runs only when q_2.I() is true.
            // Its counterpart q_2.Q() at the end of the body is guarded by the same check, so the
            // two must stay paired.
            if (androidx.compose.runtime.q_2.I()) {
                androidx.compose.runtime.q_2.R(768480591, changed, -1, "com.rallato.app.component.washdetail.WashParamHomeSheet.<anonymous>.<anonymous>.<anonymous> (WashParamHomeSheet.kt:468)")
            }
            val companion = j.a_5
            // This single 16f value feeds both calls in the modifier chain below. The second card
            // and the inset of the value texts reuse it, so changing it here keeps all of them in
            // step.
            val spacing = 16f
            val modifier =
                e1_2.k(
                    e_2.d(
                        androidx.compose.ui.draw.h_2.a(companion, g_2.c(h_2.g(spacing))),
                        x1_2.b.getWhite_0d7_KjU(),
                        null,
                        2,
                        null,
                    ),
                    h_2.g(spacing),
                    0.0f,
                    2,
                    null,
                )
            val policy = androidx.compose.foundation.layout.p_2.a(
                androidx.compose.foundation.layout.e_2.a.g(),
                androidx.compose.ui.c_2.a.getStart(),
                composer,
                0,
            )
            val keyHash = k_2.a(composer, 0)
            val locals = composer.F()
            val mod =
                androidx.compose.ui.h_2.e(
                    composer,
                    modifier,
                )
            val node =
                androidx.compose.ui.node.g_2.f0
            val factory = node.getConstructor()
            if (composer.w() !is f_2) {
                k_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.o(factory)
            } else {
                composer.H()
            }
            // Measure policy, composition locals, key hash and modifier are pushed in this order.
            // The key hash is written only when updater.m() is true or the stored value differs
            // from keyHash. Every nested container below repeats this exact sequence, so a new
            // container should follow it too.
            val updater =
                i4_2.a(
                    composer,
                )
            i4_2.c(
                updater,
                policy,
                node.getSetMeasurePolicy(),
            )
            i4_2.c(
                updater,
                locals,
                node.getSetResolvedCompositionLocals(),
            )
            val setKeyHash =
                node.getSetCompositeKeyHash()
            if (updater.m() || updater.f() != keyHash) {
                updater.K(keyHash)
                updater.R(keyHash, setKeyHash)
            }
            i4_2.c(
                updater,
                mod,
                node.getSetModifier(),
            )
            val column =
                s_2.a
            composer.e(973709794)
            // Walks list1 in order. The index drives the divider rule below and is also handed to
            // WashItemClickHandler. Each element is cast to UserDeviceModeStatsClone, so a list
            // holding any other type throws ClassCastException here.
            s3_2.s(readSnapshotRef(list1Delegate)).forEachIndexed { index, item ->
                val mode = item as UserDeviceModeStatsClone
                // Type strings are compared exactly. Any value other than "alternative" or
                // "aggregation" is treated as a plain option mode: no isChecked update and no
                // aggregate label.
                val isOptioonActivity =
                    mode.type == "alternative"
                val isAggreate =
                    mode.type == "aggregation"
                // Only non-aggregation modes recompute the shared showLable value. When
                // isShowReset is false, each option is compared against mode.defaultValue; when it
                // is true, against mode.value. Every match overwrites showLable, so if two options
                // carry the same value, the later one in optionalValueList wins. Options whose
                // value is null never match.
                if (!isAggreate) {
                    // The cast is unchecked, so an element that is not a PickerKV fails only when
                    // it is read as kv inside the loop.
                    for (kv in mode.optionalValueList as List<PickerKV>) {
                        if (!readFlag7(isShowResetDelegate)) {
                            val defaultValue = mode.defaultValue
                            val value = kv.value
                            if (value != null && defaultValue == value) {
                                writeStringRef(showLableDelegate, kv.label.toString())
                                // For "alternative" modes the matched option also drives
                                // isChecked: true only when its value converts to 1, false for any
                                // other number. This runs before isChecked is read further down,
                                // so the switch reflects the option matched on this same pass.
                                if (isOptioonActivity) {
                                    mode.isChecked.value = kv.value!!.toInt() == 1
                                }
                            }
                        } else {
                            val currentValue = mode.value
                            val value = kv.value
                            if (value != null && currentValue == value) {
                                writeStringRef(showLableDelegate, kv.label.toString())
                                if (isOptioonActivity) {
                                    mode.isChecked.value = kv.value!!.toInt() == 1
                                }
                            }
                        }
                    }
                }
                // A mode is hidden only when limitMap has an entry for its code and that entry is
                // null or an empty list. An empty map, or a map without this code, shows the mode.
                // Example: with limitMap = {A: [], B: [x]}, A is hidden, B is shown, and a mode
                // with code C is shown.
                val isShowItem =
                    if (getMap1(limitMapDelegate).isNotEmpty() &&
                        getMap1(limitMapDelegate).containsKey(mode.code)
                    ) {
                        val limits = getMap1(limitMapDelegate).get(mode.code) as List<*>?
                        (limits?.size ?: 0) > 0
                    } else {
                        true
                    }
                if (isShowItem) {
                    val deviceMode = mode.name
                    // This read must stay after the option loop above. For non-aggregation modes,
                    // showLable now holds the label just written for this mode. Aggregation modes
                    // skip that loop and show dryAgrateLable instead.
                    val deviceModeValue =
                        if (isAggreate) {
                            readStringRef3(dryAgrateLableDelegate)
                        } else {
                            getLabel8(showLableDelegate)
                        }
                    // Detail is never offered while isWorking is true. Otherwise a non-aggregation
                    // mode needs at least two choices: two limit entries when limitMap has its
                    // code, otherwise two optionalValueList entries. A null limit list counts as
                    // zero. An aggregation mode needs a non-empty aggregate list. Example: a limit
                    // list [x] gives false even when optionalValueList has five entries.
                    val isHaveDetail =
                        if (!isWorking) {
                            if (mode.type != "aggregation") {
                                if (getMap1(limitMapDelegate).containsKey(mode.code)) {
                                    val limits = getMap1(limitMapDelegate).get(mode.code) as List<*>?
                                    (limits?.size ?: 0) > 1
                                } else {
                                    mode.optionalValueList.size > 1
                                }
                            } else {
                                (mode.aggregateDeviceModeStatsList.get() as Collection<*>).isNotEmpty()
                            }
                        } else {
                            false
                        }
                    val isAlternative = mode.type == "alternative"
                    // Info is offered whenever warmReminder has any characters; a string of only
                    // spaces still counts.
                    val isShowInfo = mode.warmReminder.length > 0
                    // Read after the option loop, so for alternative modes this is the value
                    // possibly set a few lines above, cast to Boolean.
                    val isChecked = mode.isChecked.value as Boolean
                    // All three handlers are built fresh for every shown mode on every pass
                    // through this body. Each one captures this mode, and the click handler also
                    // captures its index in list1.
                    val toggleHandler =
                        ModeToggleHandler(
                            mode,
                            deviceId,
                            tempUserStatusList,
                            coroutineScope,
                            noticeContentDelegate,
                            isShowNoticeDelegate,
                            currentModeDelegate,
                            list1Delegate,
                            list2Delegate,
                            isShowResetDelegate,
                            model,
                            agrateDefaultIdDelegate,
                            agrateDefaultValueDelegate,
                            agrateDefaultCodeDelegate,
                        )
                    val noticeHandler =
                        NoticeShowHandler(
                            mode,
                            noticeContentDelegate,
                            isShowNoticeDelegate,
                        )
                    val clickHandler =
                        WashItemClickHandler(
                            isAggreate,
                            mode,
                            index,
                            isFirstAgrateDelegate,
                            aggregateDeviceListDelegate,
                            isShowAggreteDelegate,
                            clickList1Delegate,
                            clickList2Delegate,
                            currentPickerIndexDelegate,
                            agrateDefaultValueDelegate,
                            list1DefaultValueDelegate,
                            isShowResetDelegate,
                            aggrateToggleIndexDelegate,
                            tempAggrateToggleIndexDelegate,
                            selectAgrateKVDelegate,
                            tempSelectAgrateKVDelegate,
                            limitPickerDataDelegate,
                            limitMapDelegate,
                            currentPickerDataDelegate,
                            currentModeParamDescDelegate,
                            currentModeParamNameDelegate,
                            isShowPickerDelegate,
                        )
                    // The flags argument is (dirty shl 12) and 0xe000000. Bits 13–15 of dirty move
                    // to bits 25–27, and every other bit is dropped. Example: dirty = 0x6000 gives
                    // 0x6000000, and dirty = 0x1FFF gives 0.
                    DeviceParamItem(
                        deviceMode,
                        deviceModeValue,
                        isHaveDetail,
                        0L,
                        isAlternative,
                        isAggreate,
                        isShowInfo,
                        isChecked,
                        isWorking,
                        toggleHandler,
                        noticeHandler,
                        clickHandler,
                        composer,
                        (dirty shl 12) and 0xe000000,
                        0,
                        8,
                    )
                    // A divider follows every shown item except the one at the last list position.
                    // Example: with three modes, dividers follow indices 0 and 1, and a one-mode
                    // list gets none. Hidden items draw no divider, because this check sits inside
                    // the isShowItem branch.
                    if (readSnapshotRef(list1Delegate).size > 1 &&
                        index < readSnapshotRef(list1Delegate).size - 1
                    ) {
                        val dividerColor = RustColors.toComposeColor(JIColor.BlackBack5())
                        val dividerWidth = h_2.g(1f)
                        m0_2.a(
                            r1_2.g(
                                j.a_5,
                                0.0f,
                                1,
                                null,
                            ),
                            dividerColor,
                            dividerWidth,
                            0.0f,
                            composer,
                            390,
                            8,
                        )
                    }
                }
            }
            // composer.P closes the composer.e(973709794) group opened around the mode loop, and
            // composer.Q closes the first card. The 20f spacer comes after both, so it separates
            // the two cards rather than sitting inside the first.
            composer.P()
            composer.Q()
            androidx.compose.foundation.layout.t1_2.a(
                r1_2.h(
                    companion,
                    h_2.g(20f),
                ),
                composer,
                6,
            )
            // The second card appears when either the silence flag or the dry flag is set. If both
            // are false, nothing below is composed, including every divider inside the card.
            if (readBooleanRef(isShowSilenceDelegate) || readBooleanRef4(isShowDryDelegate)) {
                val rounded = androidx.compose.ui.draw.h_2.a(companion, g_2.c(h_2.g(spacing)))
                val colors = x1_2.b
                val cardModifier =
                    e1_2.k(
                        e_2.d(
                            rounded,
                            colors.getWhite_0d7_KjU(),
                            null,
                            2,
                            null,
                        ),
                        h_2.g(spacing),
                        0.0f,
                        2,
                        null,
                    )
                val arrangement = androidx.compose.foundation.layout.e_2.a
                val verticalArrangement = arrangement.g()
                val alignment = androidx.compose.ui.c_2.a
                val cardPolicy = androidx.compose.foundation.layout.p_2.a(
                    verticalArrangement,
                    alignment.getStart(),
                    composer,
                    0,
                )
                val cardKeyHash = k_2.a(composer, 0)
                val cardLocals = composer.F()
                val cardMod =
                    androidx.compose.ui.h_2.e(
                        composer,
                        cardModifier,
                    )
                val dryNode =
                    androidx.compose.ui.node.g_2.f0
                val cardFactory = dryNode.getConstructor()
                if (composer.w() !is f_2) {
                    k_2.c()
                }
                composer.s()
                if (composer.m()) {
                    composer.o(cardFactory)
                } else {
                    composer.H()
                }
                val cardUpdater =
                    i4_2.a(
                        composer,
                    )
                i4_2.c(
                    cardUpdater,
                    cardPolicy,
                    dryNode.getSetMeasurePolicy(),
                )
                i4_2.c(
                    cardUpdater,
                    cardLocals,
                    dryNode.getSetResolvedCompositionLocals(),
                )
                val cardSetKeyHash =
                    dryNode.getSetCompositeKeyHash()
                if (cardUpdater.m() || cardUpdater.f() != cardKeyHash) {
                    cardUpdater.K(cardKeyHash)
                    cardUpdater.R(cardKeyHash, cardSetKeyHash)
                }
                i4_2.c(
                    cardUpdater,
                    cardMod,
                    dryNode.getSetModifier(),
                )
                val column2 =
                    s_2.a
                composer.e(-1425087240)
                // The silence row uses a fixed 72f height, written here separately from rowHeight.
                // Changing one does not change the other.
                if (readBooleanRef(isShowSilenceDelegate)) {
                    val silenceRowModifier =
                        r1_2.h(
                            r1_2.g(
                                companion,
                                0.0f,
                                1,
                                null,
                            ),
                            h_2.g(72f),
                        )
                    val silenceRowPolicy =
                        n1_2.b(
                            arrangement.e(),
                            alignment.getTop(),
                            composer,
                            6,
                        )
                    val silenceKeyHash = k_2.a(composer, 0)
                    val silenceLocals = composer.F()
                    val silenceMod =
                        androidx.compose.ui.h_2.e(
                            composer,
                            silenceRowModifier,
                        )
                    val silenceFactory = dryNode.getConstructor()
                    if (composer.w() !is f_2) {
                        k_2.c()
                    }
                    composer.s()
                    if (composer.m()) {
                        composer.o(silenceFactory)
                    } else {
                        composer.H()
                    }
                    val silenceUpdater =
                        i4_2.a(
                            composer,
                        )
                    i4_2.c(
                        silenceUpdater,
                        silenceRowPolicy,
                        dryNode.getSetMeasurePolicy(),
                    )
                    i4_2.c(
                        silenceUpdater,
                        silenceLocals,
                        dryNode.getSetResolvedCompositionLocals(),
                    )
                    val silenceSetKeyHash =
                        dryNode.getSetCompositeKeyHash()
                    if (silenceUpdater.m() || silenceUpdater.f() != silenceKeyHash) {
                        silenceUpdater.K(silenceKeyHash)
                        silenceUpdater.R(silenceKeyHash, silenceSetKeyHash)
                    }
                    i4_2.c(
                        silenceUpdater,
                        silenceMod,
                        dryNode.getSetModifier(),
                    )
                    val silenceRow =
                        q1_2.a
                    b3_2.b(
                        "静音烘",
                        silenceRow.c(
                            p1_2.b(
                                silenceRow,
                                companion,
                                1.0f,
                                false,
                                2,
                                null,
                            ),
                            alignment.getCenterVertically(),
                        ),
                        colors.getBlack_0d7_KjU(),
                        x_2.g(15),
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer,
                        3462,
                        0,
                        131056,
                    )
                    // While isWorking is true, the row shows "已开启" or "未开启" from
                    // silenceSwitchValue instead of a switch, so no SilenceDrySwitchHandler is
                    // attached. Each branch opens its own composer.e key and closes it with
                    // composer.P before the row is closed.
                    if (isWorking) {
                        composer.e(-109243816)
                        val silenceText = if (readBooleanRef2(silenceSwitchValueDelegate)) { "已开启" } else { "未开启" }
                        b3_2.b(
                            silenceText,
                            silenceRow.c(
                                companion,
                                alignment.getCenterVertically(),
                            ),
                            colors.getBlack_0d7_KjU(),
                            x_2.g(15),
                            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            composer,
                            3456,
                            0,
                            131056,
                        )
                        composer.P()
                    } else {
                        composer.e(-109243471)
                        s2_2.a(
                            readBooleanRef2(silenceSwitchValueDelegate),
                            SilenceDrySwitchHandler(
                                coroutineScope,
                                isResetDelegate,
                                currentModeDelegate,
                                silenceIndexDelegate,
                                dryIndexDelegate,
                                silenceSwitchValueDelegate,
                                list2Delegate,
                                drySwitchValueDelegate,
                                autoDayPickerItemListDelegate,
                                dryShowLableDelegate,
                                defaultDryKVDelegate,
                                selectDryKVDelegate,
                                list1Delegate,
                                isShowDryDelegate,
                                tempUserStatusList,
                                model,
                                deviceId,
                                isShowResetDelegate,
                            ),
                            silenceRow.c(
                                e1_2.m(
                                    companion,
                                    h_2.g(8f),
                                    0.0f,
                                    0.0f,
                                    0.0f,
                                    14,
                                    null,
                                ),
                                alignment.getCenterVertically(),
                            ),
                            false,
                            null,
                            null,
                            composer,
                            0,
                            56,
                        )
                        composer.P()
                    }
                    composer.Q()
                }
                composer.P()
                composer.e(973727551)
                // The layout of the dry part depends on isShowDrySwitch. With the switch, the time
                // and strength rows appear only while the dry switch is on. Without it, the time
                // row is always drawn and the strength row depends on isShowDryStrength alone.
                if (readBooleanRef4(isShowDryDelegate)) {
                    if (readBooleanRef3(isShowDrySwitchDelegate)) {
                        composer.e(-1425081310)
                        composer.e(-1425081276)
                        // The divider above the dry row is drawn only when a silence row precedes
                        // it, so the card never starts with a line.
                        if (readBooleanRef(isShowSilenceDelegate)) {
                            val dividerColor = RustColors.toComposeColor(JIColor.BlackBack5())
                            val dividerWidth = h_2.g(1f)
                            m0_2.a(
                                r1_2.g(
                                    companion,
                                    0.0f,
                                    1,
                                    null,
                                ),
                                dividerColor,
                                dividerWidth,
                                0.0f,
                                composer,
                                390,
                                8,
                            )
                        }
                        composer.P()
                        val dryColumnModifier = r1_2.g(companion, 0.0f, 1, null)
                        val dryColumnPolicy = androidx.compose.foundation.layout.p_2.a(
                            arrangement.g(),
                            alignment.getStart(),
                            composer,
                            0,
                        )
                        val dryColumnKeyHash = k_2.a(composer, 0)
                        val dryColumnLocals = composer.F()
                        val dryColumnMod =
                            androidx.compose.ui.h_2.e(
                                composer,
                                dryColumnModifier,
                            )
                        val dryColumnFactory = dryNode.getConstructor()
                        if (composer.w() !is f_2) {
                            k_2.c()
                        }
                        composer.s()
                        if (composer.m()) {
                            composer.o(dryColumnFactory)
                        } else {
                            composer.H()
                        }
                        val dryColumnUpdater =
                            i4_2.a(
                                composer,
                            )
                        i4_2.c(
                            dryColumnUpdater,
                            dryColumnPolicy,
                            dryNode.getSetMeasurePolicy(),
                        )
                        i4_2.c(
                            dryColumnUpdater,
                            dryColumnLocals,
                            dryNode.getSetResolvedCompositionLocals(),
                        )
                        val dryColumnSetKeyHash =
                            dryNode.getSetCompositeKeyHash()
                        if (dryColumnUpdater.m() || dryColumnUpdater.f() != dryColumnKeyHash) {
                            dryColumnUpdater.K(dryColumnKeyHash)
                            dryColumnUpdater.R(dryColumnKeyHash, dryColumnSetKeyHash)
                        }
                        i4_2.c(
                            dryColumnUpdater,
                            dryColumnMod,
                            dryNode.getSetModifier(),
                        )
                        val dryRowWidth = r1_2.g(companion, 0.0f, 1, null)
                        // 72f is the height of the dry row here, and the time and strength rows in
                        // this branch reuse it.
                        val rowHeight = 72f
                        val dryRowModifier = r1_2.h(dryRowWidth, h_2.g(rowHeight))
                        val dryRowPolicy =
                            n1_2.b(
                                arrangement.e(),
                                alignment.getTop(),
                                composer,
                                6,
                            )
                        val dryRowKeyHash = k_2.a(composer, 0)
                        val dryRowLocals = composer.F()
                        val dryRowMod =
                            androidx.compose.ui.h_2.e(
                                composer,
                                dryRowModifier,
                            )
                        val dryRowFactory = dryNode.getConstructor()
                        if (composer.w() !is f_2) {
                            k_2.c()
                        }
                        composer.s()
                        if (composer.m()) {
                            composer.o(dryRowFactory)
                        } else {
                            composer.H()
                        }
                        val dryRowUpdater =
                            i4_2.a(
                                composer,
                            )
                        i4_2.c(
                            dryRowUpdater,
                            dryRowPolicy,
                            dryNode.getSetMeasurePolicy(),
                        )
                        i4_2.c(
                            dryRowUpdater,
                            dryRowLocals,
                            dryNode.getSetResolvedCompositionLocals(),
                        )
                        val dryRowSetKeyHash =
                            dryNode.getSetCompositeKeyHash()
                        if (dryRowUpdater.m() || dryRowUpdater.f() != dryRowKeyHash) {
                            dryRowUpdater.K(dryRowKeyHash)
                            dryRowUpdater.R(dryRowKeyHash, dryRowSetKeyHash)
                        }
                        i4_2.c(
                            dryRowUpdater,
                            dryRowMod,
                            dryNode.getSetModifier(),
                        )
                        val dryRow =
                            q1_2.a
                        b3_2.b(
                            "烘干",
                            dryRow.c(
                                p1_2.b(
                                    dryRow,
                                    companion,
                                    1.0f,
                                    false,
                                    2,
                                    null,
                                ),
                                alignment.getCenterVertically(),
                            ),
                            colors.getBlack_0d7_KjU(),
                            x_2.g(15),
                            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            composer,
                            3462,
                            0,
                            131056,
                        )
                        // Same read-only rule as the silence row: while working, the row shows
                        // text from drySwitchValue. Otherwise it shows a switch wired to
                        // DryModeApplyLambda.
                        if (isWorking) {
                            composer.e(-739857101)
                            val dryText = if (readBooleanRef5(drySwitchValueDelegate)) { "已开启" } else { "未开启" }
                            b3_2.b(
                                dryText,
                                dryRow.c(
                                    companion,
                                    alignment.getCenterVertically(),
                                ),
                                colors.getBlack_0d7_KjU(),
                                x_2.g(15),
                                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                                composer,
                                3456,
                                0,
                                131056,
                            )
                            composer.P()
                        } else {
                            composer.e(-739856573)
                            s2_2.a(
                                readBooleanRef5(drySwitchValueDelegate),
                                DryModeApplyLambda(
                                    tempUserStatusList,
                                    coroutineScope,
                                    isResetDelegate,
                                    autoDayPickerItemListDelegate,
                                    dryShowLableDelegate,
                                    dryShowValueDelegate,
                                    timeDayPickerItemListDelegate,
                                    drySwitchValueDelegate,
                                    currentModeDelegate,
                                    dryIndexDelegate,
                                    isShowDryStrengthDelegate,
                                    strenghIndexDelegate,
                                    list2Delegate,
                                    strengthPickerItemListDelegate,
                                    list1Delegate,
                                    isShowResetDelegate,
                                    model,
                                    deviceId,
                                ),
                                dryRow.c(
                                    e1_2.m(
                                        companion,
                                        h_2.g(8f),
                                        0.0f,
                                        0.0f,
                                        0.0f,
                                        14,
                                        null,
                                    ),
                                    alignment.getCenterVertically(),
                                ),
                                false,
                                null,
                                null,
                                composer,
                                0,
                                56,
                            )
                            composer.P()
                        }
                        composer.Q()
                        composer.e(-1425073394)
                        // The time row, the strength row and their dividers all sit behind the dry
                        // switch being on. Turning it off removes all of them from this branch.
                        if (readBooleanRef5(drySwitchValueDelegate)) {
                            val dividerColor = RustColors.toComposeColor(JIColor.BlackBack5())
                            // dividerSize is reused by the strength divider further down, so both
                            // dividers change together.
                            val dividerSize = 1f
                            val dividerWidth = h_2.g(dividerSize)
                            m0_2.a(
                                r1_2.g(
                                    companion,
                                    0.0f,
                                    1,
                                    null,
                                ),
                                dividerColor,
                                dividerWidth,
                                0.0f,
                                composer,
                                390,
                                8,
                            )
                            val timeRowModifier =
                                r1_2.h(
                                    r1_2.g(
                                        companion,
                                        0.0f,
                                        1,
                                        null,
                                    ),
                                    h_2.g(rowHeight),
                                )
                            // The interaction source is created only when the value read back
                            // equals getEmpty(). After that the stored instance is reused and cast
                            // to m_2 on every pass.
                            var rememberedSource = composer.f()
                            if (rememberedSource == n_2.a.getEmpty()) {
                                rememberedSource = l_2.a()
                                composer.K(rememberedSource)
                            }
                            val timeInteractionSource = rememberedSource as m_2
                            // The click action is rebuilt when any of these keys reports true
                            // through composer.T, or when no action is stored yet. Otherwise the
                            // stored DryPickerPrepareAction keeps the delegates it captured. A new
                            // captured value must also be added here, or it will not trigger a
                            // rebuild.
                            val timeKeys = arrayOf<Any?>(
                                isWorking,
                                drySwitchValueDelegate,
                                autoDayPickerItemListDelegate,
                                isShowDryPickerDelegate,
                                selectDryKVDelegate,
                                dryShowLableDelegate,
                                dryShowValueDelegate,
                                dryToggleIndexDelegate,
                                timeDayPickerItemListDelegate,
                                list1DefaultValueDelegate,
                                currentPickerDataDelegate,
                                isShowDryTimePickerDelegate,
                            )
                            var timeKeysChanged = false
                            // The bound must equal the array length, here 12. A smaller bound
                            // leaves trailing keys unchecked, and a larger one throws
                            // ArrayIndexOutOfBoundsException.
                            for (i in 0 until 12) {
                                timeKeysChanged = timeKeysChanged or composer.T(timeKeys[i])
                            }
                            var timeClick = composer.f()
                            if (timeKeysChanged || timeClick == n_2.a.getEmpty()) {
                                timeClick = DryPickerPrepareAction(
                                    isWorking,
                                    drySwitchValueDelegate,
                                    autoDayPickerItemListDelegate,
                                    isShowDryPickerDelegate,
                                    dryShowLableDelegate,
                                    dryShowValueDelegate,
                                    selectDryKVDelegate,
                                    dryToggleIndexDelegate,
                                    timeDayPickerItemListDelegate,
                                    list1DefaultValueDelegate,
                                    currentPickerDataDelegate,
                                    isShowDryTimePickerDelegate,
                                )
                                composer.K(timeClick)
                            }
                            val timeClickable = androidx.compose.foundation.n_2.b(
                                timeRowModifier,
                                timeInteractionSource,
                                null,
                                false,
                                null,
                                null,
                                timeClick as () -> Unit,
                                28,
                                null,
                            )
                            val timeArrangement = androidx.compose.foundation.layout.e_2.a.f()
                            val timeAlignment = androidx.compose.ui.c_2.a
                            val timeRowPolicy =
                                n1_2.b(
                                    timeArrangement,
                                    timeAlignment.getTop(),
                                    composer,
                                    0,
                                )
                            val timeKeyHash = k_2.a(composer, 0)
                            val timeLocals = composer.F()
                            val timeMod =
                                androidx.compose.ui.h_2.e(
                                    composer,
                                    timeClickable,
                                )
                            val timeNode =
                                androidx.compose.ui.node.g_2.f0
                            val timeFactory = timeNode.getConstructor()
                            if (composer.w() !is f_2) {
                                k_2.c()
                            }
                            composer.s()
                            if (composer.m()) {
                                composer.o(timeFactory)
                            } else {
                                composer.H()
                            }
                            val timeUpdater =
                                i4_2.a(
                                    composer,
                                )
                            i4_2.c(
                                timeUpdater,
                                timeRowPolicy,
                                timeNode.getSetMeasurePolicy(),
                            )
                            i4_2.c(
                                timeUpdater,
                                timeLocals,
                                timeNode.getSetResolvedCompositionLocals(),
                            )
                            val timeSetKeyHash =
                                timeNode.getSetCompositeKeyHash()
                            if (timeUpdater.m() || timeUpdater.f() != timeKeyHash) {
                                timeUpdater.K(timeKeyHash)
                                timeUpdater.R(timeKeyHash, timeSetKeyHash)
                            }
                            i4_2.c(
                                timeUpdater,
                                timeMod,
                                timeNode.getSetModifier(),
                            )
                            val timeRow =
                                q1_2.a
                            b3_2.b(
                                "烘干时间",
                                timeRow.c(
                                    p1_2.b(
                                        timeRow,
                                        companion,
                                        1.0f,
                                        false,
                                        2,
                                        null,
                                    ),
                                    timeAlignment.getCenterVertically(),
                                ),
                                x1_2.b.getBlack_0d7_KjU(),
                                x_2.g(15),
                                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                                composer,
                                3462,
                                0,
                                131056,
                            )
                            composer.e(-739847671)
                            if (readBooleanRef5(drySwitchValueDelegate)) {
                                b3_2.b(
                                    readStringRef2(dryShowLableDelegate),
                                    timeRow.c(
                                        e1_2.k(
                                            companion,
                                            0.0f,
                                            h_2.g(spacing),
                                            1,
                                            null,
                                        ),
                                        timeAlignment.getCenterVertically(),
                                    ),
                                    ThemeColors2.BlackP60.toColor(),
                                    x_2.g(15),
                                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                                    composer,
                                    3072,
                                    0,
                                    131056,
                                )
                            }
                            composer.P()
                            composer.e(-109227234)
                            // The arrow and its 4f spacer show only when not working and there is
                            // something to choose: more than one time entry, or at least one auto
                            // entry. Example: one time entry with an empty auto list hides the
                            // arrow; one time entry with one auto entry shows it.
                            if ((readItemList1(timeDayPickerItemListDelegate).size > 1 ||
                                    readListRef(autoDayPickerItemListDelegate).size > 0) &&
                                !isWorking
                            ) {
                                androidx.compose.foundation.layout.t1_2.a(
                                    r1_2.u(
                                        companion,
                                        h_2.g(4f),
                                    ),
                                    composer,
                                    6,
                                )
                                androidx.compose.foundation.n0_2.a(
                                    t0.c_2.c(R.drawable.ic_more_right, composer, 0),
                                    "",
                                    timeRow.c(
                                        r1_2.q(
                                            companion,
                                            h_2.g(18f),
                                        ),
                                        timeAlignment.getCenterVertically(),
                                    ),
                                    null,
                                    null,
                                    0.0f,
                                    null,
                                    composer,
                                    56,
                                    120,
                                )
                            }
                            composer.P()
                            composer.Q()
                            // The strength row and its divider depend only on isShowDryStrength,
                            // independent of whether the time row has an arrow.
                            if (readFlag13(isShowDryStrengthDelegate)) {
                                val strengthDividerColor = RustColors.toComposeColor(JIColor.BlackBack5())
                                val strengthDividerWidth = h_2.g(dividerSize)
                                m0_2.a(
                                    r1_2.g(
                                        companion,
                                        0.0f,
                                        1,
                                        null,
                                    ),
                                    strengthDividerColor,
                                    strengthDividerWidth,
                                    0.0f,
                                    composer,
                                    390,
                                    8,
                                )
                                val strengthRowModifier =
                                    r1_2.h(
                                        r1_2.g(
                                            companion,
                                            0.0f,
                                            1,
                                            null,
                                        ),
                                        h_2.g(rowHeight),
                                    )
                                var rememberedStrengthSource = composer.f()
                                if (rememberedStrengthSource == n_2.a.getEmpty()) {
                                    rememberedStrengthSource = l_2.a()
                                    composer.K(rememberedStrengthSource)
                                }
                                val strengthInteractionSource = rememberedStrengthSource as m_2
                                // Filled by index rather than with arrayOf. The loop below reads
                                // exactly indices 0–5, so a seventh key needs both a larger array
                                // and a larger bound.
                                val strengthKeys = arrayOfNulls<Any>(6)
                                val working: Boolean = isWorking
                                strengthKeys[0] = strengthPickerItemListDelegate
                                strengthKeys[1] = working
                                strengthKeys[2] = list1DefaultValueDelegate
                                strengthKeys[3] = dryStrengthValueDelegate
                                strengthKeys[4] = currentPickerDataDelegate
                                strengthKeys[5] = isShowDryStrengthPickerDelegate
                                var strengthKeysChanged = false
                                for (i in 0 until 6) {
                                    strengthKeysChanged = strengthKeysChanged or composer.T(strengthKeys[i])
                                }
                                var strengthClick = composer.f()
                                if (strengthKeysChanged || strengthClick == n_2.a.getEmpty()) {
                                    strengthClick = DryStrengthPickerOpenAction(
                                        isWorking,
                                        strengthPickerItemListDelegate,
                                        dryStrengthValueDelegate,
                                        list1DefaultValueDelegate,
                                        currentPickerDataDelegate,
                                        isShowDryStrengthPickerDelegate,
                                    )
                                    composer.K(strengthClick)
                                }
                                val strengthClickable = androidx.compose.foundation.n_2.b(
                                    strengthRowModifier,
                                    strengthInteractionSource,
                                    null,
                                    false,
                                    null,
                                    null,
                                    strengthClick as () -> Unit,
                                    28,
                                    null,
                                )
                                val strengthArrangement = androidx.compose.foundation.layout.e_2.a.f()
                                val strengthAlignment = androidx.compose.ui.c_2.a
                                val strengthRowPolicy =
                                    n1_2.b(
                                        strengthArrangement,
                                        strengthAlignment.getTop(),
                                        composer,
                                        0,
                                    )
                                val strengthKeyHash = k_2.a(composer, 0)
                                val strengthLocals = composer.F()
                                val strengthMod =
                                    androidx.compose.ui.h_2.e(
                                        composer,
                                        strengthClickable,
                                    )
                                val strengthNode =
                                    androidx.compose.ui.node.g_2.f0
                                val strengthFactory = strengthNode.getConstructor()
                                if (composer.w() !is f_2) {
                                    k_2.c()
                                }
                                composer.s()
                                if (composer.m()) {
                                    composer.o(strengthFactory)
                                } else {
                                    composer.H()
                                }
                                val strengthUpdater =
                                    i4_2.a(
                                        composer,
                                    )
                                i4_2.c(
                                    strengthUpdater,
                                    strengthRowPolicy,
                                    strengthNode.getSetMeasurePolicy(),
                                )
                                i4_2.c(
                                    strengthUpdater,
                                    strengthLocals,
                                    strengthNode.getSetResolvedCompositionLocals(),
                                )
                                val strengthSetKeyHash =
                                    strengthNode.getSetCompositeKeyHash()
                                if (strengthUpdater.m() || strengthUpdater.f() != strengthKeyHash) {
                                    strengthUpdater.K(strengthKeyHash)
                                    strengthUpdater.R(strengthKeyHash, strengthSetKeyHash)
                                }
                                i4_2.c(
                                    strengthUpdater,
                                    strengthMod,
                                    strengthNode.getSetModifier(),
                                )
                                val strengthRow =
                                    q1_2.a
                                val strengthColors = x1_2.b
                                b3_2.b(
                                    "烘干强度",
                                    strengthRow.c(
                                        p1_2.b(
                                            strengthRow,
                                            companion,
                                            1.0f,
                                            false,
                                            2,
                                            null,
                                        ),
                                        strengthAlignment.getCenterVertically(),
                                    ),
                                    strengthColors.getBlack_0d7_KjU(),
                                    x_2.g(15),
                                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                                    composer,
                                    3462,
                                    0,
                                    131056,
                                )
                                b3_2.b(
                                    readDryStrengthLabel(dryStrengthLableDelegate),
                                    e1_2.k(
                                        companion,
                                        0.0f,
                                        h_2.g(spacing),
                                        1,
                                        null,
                                    ),
                                    strengthColors.getBlack_0d7_KjU(),
                                    x_2.g(15),
                                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                                    composer,
                                    3504,
                                    0,
                                    131056,
                                )
                                composer.e(-109223902)
                                // The arrow is shown only when not working and the strength list
                                // has at least two entries. A single entry gives nothing to
                                // choose, so no arrow appears.
                                if (readItemList3(strengthPickerItemListDelegate).size > 1 && !isWorking) {
                                    androidx.compose.foundation.n0_2.a(
                                        t0.c_2.c(R.drawable.ic_more_right, composer, 0),
                                        "",
                                        strengthRow.c(
                                            r1_2.q(
                                                companion,
                                                h_2.g(18f),
                                            ),
                                            strengthAlignment.getCenterVertically(),
                                        ),
                                        null,
                                        null,
                                        0.0f,
                                        null,
                                        composer,
                                        56,
                                        120,
                                    )
                                }
                                composer.P()
                                composer.Q()
                            }
                        }
                        // The first composer.P closes the group keyed -1425073394 and composer.Q
                        // closes the dry column. The last composer.P closes the -1425081310 group
                        // opened at the start of this branch. All three must run whether or not
                        // the dry switch is on.
                        composer.P()
                        composer.Q()
                        composer.P()
                    } else {
                        // Branch without a dry switch: the time row is always drawn, and its value
                        // text is shown without checking drySwitchValue. Its click action is
                        // DryPickerShowAction rather than DryPickerPrepareAction.
                        composer.e(-1425065901)
                        val timeRowWidth = r1_2.g(companion, 0.0f, 1, null)
                        val rowHeight = 72f
                        val timeRowModifier = r1_2.h(timeRowWidth, h_2.g(rowHeight))
                        var rememberedSource = composer.f()
                        if (rememberedSource == n_2.a.getEmpty()) {
                            rememberedSource = l_2.a()
                            composer.K(rememberedSource)
                        }
                        val timeInteractionSource = rememberedSource as m_2
                        // Eight keys, matched by the bound of 8 below. This list omits
                        // drySwitchValue, selectDryKV, dryShowLable and dryToggleIndex, so changes
                        // to those alone do not rebuild the action in this branch.
                        val timeKeys = arrayOf<Any?>(
                            isWorking,
                            autoDayPickerItemListDelegate,
                            isShowDryPickerDelegate,
                            timeDayPickerItemListDelegate,
                            currentPickerDataDelegate,
                            isShowDryTimePickerDelegate,
                            list1DefaultValueDelegate,
                            dryShowValueDelegate,
                        )
                        var timeKeysChanged = false
                        for (i in 0 until 8) {
                            timeKeysChanged = timeKeysChanged or composer.T(timeKeys[i])
                        }
                        var timeClick = composer.f()
                        if (timeKeysChanged || timeClick == n_2.a.getEmpty()) {
                            timeClick = DryPickerShowAction(
                                isWorking,
                                autoDayPickerItemListDelegate,
                                isShowDryPickerDelegate,
                                timeDayPickerItemListDelegate,
                                currentPickerDataDelegate,
                                isShowDryTimePickerDelegate,
                                dryShowValueDelegate,
                                list1DefaultValueDelegate,
                            )
                            composer.K(timeClick)
                        }
                        val timeClickable = androidx.compose.foundation.n_2.b(
                            timeRowModifier,
                            timeInteractionSource,
                            null,
                            false,
                            null,
                            null,
                            timeClick as () -> Unit,
                            28,
                            null,
                        )
                        val timeArrangement = androidx.compose.foundation.layout.e_2.a.f()
                        val timeAlignment = androidx.compose.ui.c_2.a
                        val timeRowPolicy =
                            n1_2.b(
                                timeArrangement,
                                timeAlignment.getTop(),
                                composer,
                                0,
                            )
                        val timeKeyHash = k_2.a(composer, 0)
                        val timeLocals = composer.F()
                        val timeMod =
                            androidx.compose.ui.h_2.e(
                                composer,
                                timeClickable,
                            )
                        val timeNode =
                            androidx.compose.ui.node.g_2.f0
                        val timeFactory = timeNode.getConstructor()
                        if (composer.w() !is f_2) {
                            k_2.c()
                        }
                        composer.s()
                        if (composer.m()) {
                            composer.o(timeFactory)
                        } else {
                            composer.H()
                        }
                        val timeUpdater =
                            i4_2.a(
                                composer,
                            )
                        i4_2.c(
                            timeUpdater,
                            timeRowPolicy,
                            timeNode.getSetMeasurePolicy(),
                        )
                        i4_2.c(
                            timeUpdater,
                            timeLocals,
                            timeNode.getSetResolvedCompositionLocals(),
                        )
                        val timeSetKeyHash =
                            timeNode.getSetCompositeKeyHash()
                        if (timeUpdater.m() || timeUpdater.f() != timeKeyHash) {
                            timeUpdater.K(timeKeyHash)
                            timeUpdater.R(timeKeyHash, timeSetKeyHash)
                        }
                        i4_2.c(
                            timeUpdater,
                            timeMod,
                            timeNode.getSetModifier(),
                        )
                        val timeRow =
                            q1_2.a
                        // Here the title also gets the spacing inset, in addition to the value
                        // text beside it.
                        b3_2.b(
                            "烘干时间",
                            timeRow.c(
                                e1_2.k(
                                    p1_2.b(
                                        timeRow,
                                        companion,
                                        1.0f,
                                        false,
                                        2,
                                        null,
                                    ),
                                    0.0f,
                                    h_2.g(spacing),
                                    1,
                                    null,
                                ),
                                timeAlignment.getCenterVertically(),
                            ),
                            x1_2.b.getBlack_0d7_KjU(),
                            x_2.g(15),
                            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            composer,
                            3462,
                            0,
                            131056,
                        )
                        b3_2.b(
                            readStringRef2(dryShowLableDelegate),
                            timeRow.c(
                                e1_2.k(
                                    companion,
                                    0.0f,
                                    h_2.g(spacing),
                                    1,
                                    null,
                                ),
                                timeAlignment.getCenterVertically(),
                            ),
                            ThemeColors2.BlackP60.toColor(),
                            x_2.g(15),
                            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            composer,
                            3072,
                            0,
                            131056,
                        )
                        composer.e(-1425063842)
                        // Same arrow rule as the switched branch: not working, and either more
                        // than one time entry or at least one auto entry.
                        if ((readItemList1(timeDayPickerItemListDelegate).size > 1 ||
                                readListRef(autoDayPickerItemListDelegate).size > 0) &&
                            !isWorking
                        ) {
                            androidx.compose.foundation.layout.t1_2.a(
                                r1_2.u(
                                    companion,
                                    h_2.g(4f),
                                ),
                                composer,
                                6,
                            )
                            androidx.compose.foundation.n0_2.a(
                                t0.c_2.c(R.drawable.ic_more_right, composer, 0),
                                "",
                                timeRow.c(
                                    r1_2.q(
                                        companion,
                                        h_2.g(18f),
                                    ),
                                    timeAlignment.getCenterVertically(),
                                ),
                                null,
                                null,
                                0.0f,
                                null,
                                composer,
                                56,
                                120,
                            )
                        }
                        composer.P()
                        composer.Q()
                        // Without a dry switch, the strength row depends only on
                        // isShowDryStrength. Its divider uses a literal 1f rather than
                        // dividerSize.
                        if (readFlag13(isShowDryStrengthDelegate)) {
                            val dividerColor = RustColors.toComposeColor(JIColor.BlackBack5())
                            val dividerWidth = h_2.g(1f)
                            m0_2.a(
                                r1_2.g(
                                    companion,
                                    0.0f,
                                    1,
                                    null,
                                ),
                                dividerColor,
                                dividerWidth,
                                0.0f,
                                composer,
                                390,
                                8,
                            )
                            val strengthRowModifier =
                                r1_2.h(
                                    r1_2.g(
                                        companion,
                                        0.0f,
                                        1,
                                        null,
                                    ),
                                    h_2.g(rowHeight),
                                )
                            var rememberedStrengthSource = composer.f()
                            if (rememberedStrengthSource == n_2.a.getEmpty()) {
                                rememberedStrengthSource = l_2.a()
                                composer.K(rememberedStrengthSource)
                            }
                            val strengthInteractionSource = rememberedStrengthSource as m_2
                            // Six keys for DryStrengthPickerShowAction. The bound of 6 below must
                            // track this length. The key order differs from the switched branch,
                            // which builds its own action type.
                            val strengthKeys = arrayOf<Any?>(
                                isWorking,
                                currentPickerDataDelegate,
                                strengthPickerItemListDelegate,
                                list1DefaultValueDelegate,
                                dryStrengthValueDelegate,
                                isShowDryStrengthPickerDelegate,
                            )
                            var strengthKeysChanged = false
                            for (i in 0 until 6) {
                                strengthKeysChanged = strengthKeysChanged or composer.T(strengthKeys[i])
                            }
                            var strengthClick = composer.f()
                            if (strengthKeysChanged || strengthClick == n_2.a.getEmpty()) {
                                strengthClick = DryStrengthPickerShowAction(
                                    isWorking,
                                    strengthPickerItemListDelegate,
                                    currentPickerDataDelegate,
                                    dryStrengthValueDelegate,
                                    list1DefaultValueDelegate,
                                    isShowDryStrengthPickerDelegate,
                                )
                                composer.K(strengthClick)
                            }
                            val strengthClickable = androidx.compose.foundation.n_2.b(
                                strengthRowModifier,
                                strengthInteractionSource,
                                null,
                                false,
                                null,
                                null,
                                strengthClick as () -> Unit,
                                28,
                                null,
                            )
                            val strengthArrangement = androidx.compose.foundation.layout.e_2.a.f()
                            val strengthAlignment = androidx.compose.ui.c_2.a
                            val strengthRowPolicy =
                                n1_2.b(
                                    strengthArrangement,
                                    strengthAlignment.getTop(),
                                    composer,
                                    0,
                                )
                            val strengthKeyHash = k_2.a(composer, 0)
                            val strengthLocals = composer.F()
                            val strengthMod =
                                androidx.compose.ui.h_2.e(
                                    composer,
                                    strengthClickable,
                                )
                            val strengthNode =
                                androidx.compose.ui.node.g_2.f0
                            val strengthFactory = strengthNode.getConstructor()
                            if (composer.w() !is f_2) {
                                k_2.c()
                            }
                            composer.s()
                            if (composer.m()) {
                                composer.o(strengthFactory)
                            } else {
                                composer.H()
                            }
                            val strengthUpdater =
                                i4_2.a(
                                    composer,
                                )
                            i4_2.c(
                                strengthUpdater,
                                strengthRowPolicy,
                                strengthNode.getSetMeasurePolicy(),
                            )
                            i4_2.c(
                                strengthUpdater,
                                strengthLocals,
                                strengthNode.getSetResolvedCompositionLocals(),
                            )
                            val strengthSetKeyHash =
                                strengthNode.getSetCompositeKeyHash()
                            if (strengthUpdater.m() || strengthUpdater.f() != strengthKeyHash) {
                                strengthUpdater.K(strengthKeyHash)
                                strengthUpdater.R(strengthKeyHash, strengthSetKeyHash)
                            }
                            i4_2.c(
                                strengthUpdater,
                                strengthMod,
                                strengthNode.getSetModifier(),
                            )
                            val strengthRow =
                                q1_2.a
                            val strengthColors = x1_2.b
                            b3_2.b(
                                "烘干强度",
                                strengthRow.c(
                                    p1_2.b(
                                        strengthRow,
                                        companion,
                                        1.0f,
                                        false,
                                        2,
                                        null,
                                    ),
                                    strengthAlignment.getCenterVertically(),
                                ),
                                strengthColors.getBlack_0d7_KjU(),
                                x_2.g(15),
                                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                                composer,
                                3462,
                                0,
                                131056,
                            )
                            b3_2.b(
                                readDryStrengthLabel(dryStrengthLableDelegate),
                                e1_2.k(
                                    companion,
                                    0.0f,
                                    h_2.g(spacing),
                                    1,
                                    null,
                                ),
                                strengthColors.getBlack_0d7_KjU(),
                                x_2.g(15),
                                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                                composer,
                                3504,
                                0,
                                131056,
                            )
                            composer.e(-1425061082)
                            // Same rule as the switched branch: at least two strength entries and
                            // not working.
                            if (readItemList3(strengthPickerItemListDelegate).size > 1 && !isWorking) {
                                androidx.compose.foundation.n0_2.a(
                                    t0.c_2.c(R.drawable.ic_more_right, composer, 0),
                                    "",
                                    strengthRow.c(
                                        r1_2.q(
                                            companion,
                                            h_2.g(18f),
                                        ),
                                        strengthAlignment.getCenterVertically(),
                                    ),
                                    null,
                                    null,
                                    0.0f,
                                    null,
                                    composer,
                                    56,
                                    120,
                                )
                            }
                            composer.P()
                            composer.Q()
                        }
                        composer.P()
                    }
                }
                // composer.P closes the composer.e(973727551) group around the dry part, and
                // composer.Q closes the second card. Both run whenever the card branch was
                // entered, even if isShowDry is false and only the silence row was drawn.
                composer.P()
                composer.Q()
            }
            // Closes the traced section opened at the start under the same q_2.I() check. Skipped
            // passes never reach it, and they never opened the section either.
            if (androidx.compose.runtime.q_2.I()) {
                androidx.compose.runtime.q_2.Q()
            }
        }
    }
}
