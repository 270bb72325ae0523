/*
 * Converts device mode stat records between the UserDeviceModeStats model and a mutable clone that
 * carries a Compose MutableState check flag. transform copies the range, step and aggregate
 * Optionals unchanged and unwraps the other Optionals into plain strings and booleans. reTransform
 * wraps those plain values back with Optional.of, so an absent value comes back as a present empty
 * string or false after a round trip. isCheked exists only on the clone and starts false in every
 * instance made here. init supplies a blank placeholder.
 */
package com.rallato.app.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.models.PickerKV
import com.rallato.app.models.UserDeviceModeStats
import java.util.Optional
import kotlin.reflect.KClass

/**
 * desc  DeviceModeStats Converter
 */
class UserDeviceModeStatsClone(
    var id: Long,
    var deviceModeStatsId: String,
    val name: String,
    val bid: Byte,
    val vid: Byte,
    val type: String,
    var defaultValue: Long,
    val optionalValueList: List<PickerKV>,
    var value: Long,
    var code: String,
    var level: Long,
    var isCheked: MutableState<Boolean> = mutableStateOf(false),
    var aggregateDeviceModeStatsList: Optional<List<UserDeviceModeStats>>,
    var upperLimitOfRange: Optional<Long>,
    var lowerLimitOfRange: Optional<Long>,
    var stepSize: Optional<Long>,
    val explanatoryCopy: String,
    val runningMark: Boolean,
    val deviceId: String,
    val warmReminder: String,
    val runningModifiable: Boolean
) {
    /**
     * Prints only name, id, value, code, defaultValue and the option list, with a line break
     * before the list.
     */
    override fun toString(): String {
        return "UserDeviceModeStatsClone( name='${name}', id=${id}, value=${value}, code='${code}' , defaultValue='${defaultValue}'\n , ${optionalValueList})"
    }

    companion object {
        /**
         * Builds a blank placeholder with zero numbers, empty strings, no option entries, the
         * check flag unset and every Optional field empty.
         */
        fun init(): UserDeviceModeStatsClone {
            val aggregateDeviceModeStatsList: Optional<List<UserDeviceModeStats>> =
                Optional.empty()
            // The arguments are positional, so they must stay in constructor order. The false
            // before the last two strings is runningMark, and the final false is
            // runningModifiable.
            return UserDeviceModeStatsClone(
                0,
                "",
                "",

                0,
                0,
                "",
                0,
                emptyList(),
                0,
                "",
                0,
                mutableStateOf(false),
                aggregateDeviceModeStatsList,
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                "",
                false,
                "",
                "",false
            )
        }

        /**
         * Builds a UserDeviceModeStats from a clone. The string and flag fields are wrapped with
         * Optional.of, so they always come back present, even when transform filled them with an
         * empty string or false. isCheked is not carried over.
         */
        fun reTransform(item: UserDeviceModeStatsClone): UserDeviceModeStats {
            return UserDeviceModeStats(
                item.id,
                Optional.of(item.deviceModeStatsId),
                item.name,
                item.bid,
                item.vid,
                item.type,
                item.defaultValue,
                item.optionalValueList,
                item.value,
                item.code,
                item.level,
                item.aggregateDeviceModeStatsList,
                item.upperLimitOfRange,
                item.lowerLimitOfRange,
                item.stepSize,
                Optional.of(item.explanatoryCopy),
                Optional.of(item.runningMark),
                Optional.of(item.deviceId),
                Optional.of(item.warmReminder),
                Optional.of(item.runningModifiable)
            )

        }

        /**
         * Builds a clone from a UserDeviceModeStats. Optionals that are absent become an empty
         * string or false, while the range, step and aggregate Optionals pass through as they are.
         * The check state starts unchecked through the constructor default.
         */
        fun transform(item: UserDeviceModeStats): UserDeviceModeStatsClone {

            return UserDeviceModeStatsClone(
                id = item.id.toLong(),
                deviceModeStatsId = if (item.deviceModeStatsId.isPresent) item.deviceModeStatsId.get() else "",
                name = item.name,
                bid = item.bid.toByte(),
                vid = item.vid.toByte(),
                type = item.type,
                defaultValue = item.defaultValue.toLong(),
                optionalValueList = item.optionalValueList,
                value = item.value.toLong(),
                code = item.code,
                level = item.level.toLong(),
                aggregateDeviceModeStatsList = item.aggregateDeviceModeStatsList,
                upperLimitOfRange = item.upperLimitOfRange,
                lowerLimitOfRange = item.lowerLimitOfRange,
                stepSize = item.stepSize,
                explanatoryCopy = if (item.explanatoryCopy.isPresent) item.explanatoryCopy.get() else "",
                runningMark = if (item.runningMark.isPresent) item.runningMark.get() else false,
                deviceId = if (item.deviceId.isPresent) item.deviceId.get() else "",
                warmReminder = if (item.warmReminder.isPresent) item.warmReminder.get() else "",
                runningModifiable = if (item.runningModifiable.isPresent) {
                    item.runningModifiable.get()
                } else {
                    // absent value falls back to a default chosen by the value type
                    val valueType: KClass<*> = Boolean::class
                    // valueType is fixed to Boolean::class, so this when always takes the Boolean
                    // branch and yields false.
                    when (valueType) {
                        String::class -> "" as Boolean
                        Int::class -> 0 as Boolean
                        Long::class -> 0L as Boolean
                        Boolean::class -> false
                        else -> throw IllegalArgumentException("======== getOrDefault()   Unsupported type: ${Boolean::class}")
                    }
                }


            )
        }
    }


}
