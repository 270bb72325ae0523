/*
 * Converts a cooker hood state between its Optional-based model form, CookerHoodState, and a
 * UI-facing form whose delay countdown and delay flag are Compose MutableState values that the UI
 * can observe and change. transform unwraps each field and each item list, mapping items through
 * DeviceFuncItemClone.transform. reTransform reads the current state values and rewraps everything
 * with Optional.of, mapping items back. A round trip therefore turns an absent list into a present
 * empty list, while the jump URL Optional passes through unchanged in both directions.
 */
package com.rallato.app.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.models.CookerHoodState
import java.util.Optional

/**
 * Only switchBarList is typed as a MutableList, so callers can add or remove switch bar items in
 * place; the other four lists are exposed as read-only Lists.
 */
class CookerHoodStateClone(
    var delayShutdownCountdown: MutableState<Long> = mutableStateOf(0),
    var isDelayShutdown: MutableState<Boolean> = mutableStateOf(false),
    val linkageSmokeStoveStatus: Boolean = false,
    val linkageSmokeStoveJumpUrl: Optional<String> = Optional.empty(),
    val switchBarList: MutableList<DeviceFuncItemClone> = mutableListOf(),
    val windControlList : List<DeviceFuncItemClone> = mutableListOf(),
    val otherProgramList : List<DeviceFuncItemClone> = mutableListOf(),
    val settingsRemindList: List<DeviceFuncItemClone> = mutableListOf(),
    val settingsSwitchList: List<DeviceFuncItemClone> = mutableListOf(),
) {
    companion object CookerHoodStateMapper {
        /**
         * Matches the constructor defaults: a countdown of 0L, no delayed shutdown, linkage off,
         * no jump URL and five empty lists.
         */
        fun init(): CookerHoodStateClone {
            return CookerHoodStateClone(mutableStateOf(0L), mutableStateOf(false), false, Optional.empty())
        }

        /**
         * Reads .value from both MutableState fields at call time, so the result is a snapshot and
         * later changes to those states do not reach it; every field comes out present, including
         * empty lists.
         */
        fun reTransform(data: CookerHoodStateClone): CookerHoodState {
            return CookerHoodState(
                Optional.of(data.delayShutdownCountdown.value),
                Optional.of(data.isDelayShutdown.value),
                Optional.of(data.linkageSmokeStoveStatus),
                data.linkageSmokeStoveJumpUrl,
                Optional.of(data.switchBarList.map { DeviceFuncItemClone.reTransform(it) }),
                Optional.of(data.windControlList.map { DeviceFuncItemClone.reTransform(it) }),
                Optional.of(data.otherProgramList.map { DeviceFuncItemClone.reTransform(it) }),
                Optional.of(data.settingsRemindList.map { DeviceFuncItemClone.reTransform(it) }),
                Optional.of(data.settingsSwitchList.map { DeviceFuncItemClone.reTransform(it) })
            )
        }

        fun transform(data: CookerHoodState): CookerHoodStateClone {
            return CookerHoodStateClone(
                delayShutdownCountdown = mutableStateOf(data.delayShutdownCountdown.getOrDefault()),
                isDelayShutdown = mutableStateOf(data.isDelayShutdown.getOrDefault()),
                linkageSmokeStoveStatus = data.linkageSmokeStoveStatus.getOrDefault(),
                linkageSmokeStoveJumpUrl = data.linkageSmokeStoveJumpUrl,
                switchBarList = if (data.switchBarList.isPresent) {
                    // toMutableList is needed because this parameter is a MutableList, while map
                    // alone returns a read-only List, which the other four lists accept.
                    data.switchBarList.get().map { item -> DeviceFuncItemClone.transform(item) }.toMutableList()
                } else {
                    mutableListOf()
                },
                windControlList = if (data.windControlList.isPresent) {
                    data.windControlList.get().map { item -> DeviceFuncItemClone.transform(item) }
                } else {
                    mutableListOf()
                },
                otherProgramList = if (data.otherProgramList.isPresent) {
                    data.otherProgramList.get().map { item -> DeviceFuncItemClone.transform(item) }
                } else {
                    mutableListOf()
                },
                settingsRemindList = if (data.settingsRemindList.isPresent) {
                    data.settingsRemindList.get().map { item -> DeviceFuncItemClone.transform(item) }
                } else {
                    mutableListOf()
                },
                settingsSwitchList = if (data.settingsSwitchList.isPresent) {
                    data.settingsSwitchList.get().map { item -> DeviceFuncItemClone.transform(item) }
                } else {
                    mutableListOf()
                }
            )
        }
    }

    /**
     * Prints the two MutableState objects themselves rather than their .value, and labels the
     * countdown delayShutdown; each list starts on its own line.
     */
    override fun toString(): String {
        return "CookerHoodStateClone(" +
                "delayShutdown=$delayShutdownCountdown, " +
                "isDelayShutdown=$isDelayShutdown, " +
                "linkageSmokeStoveStatus=$linkageSmokeStoveStatus, " +
                "linkageSmokeStoveJumpUrl=$linkageSmokeStoveJumpUrl, " +
                "\nswitchBarList=$switchBarList, " +
                "\nwindControlList=$windControlList, " +
                "\notherProgramList=$otherProgramList, " +
                "\nsettingsRemindList=$settingsRemindList, " +
                "\nsettingsSwitchList=$settingsSwitchList)"
    }
}
