/*
 * Mirrors DeviceMode as a Kotlin data class with a two-way conversion in the companion. transform
 * converts the numeric ids to Byte, maps every nested stats list through
 * UserDeviceModeStatsClone.transform, turns the Optional durations and flag into plain values, and
 * wraps modeStatsChanged in Compose MutableState. reTransform goes the other way and wraps those
 * values back in Optional.of. empty builds a blank placeholder.
 */
package com.rallato.app.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.models.DeviceMode
import java.util.Collections
import java.util.Optional

/**
 * Data class copy is shallow, so a copied instance shares the same MutableLists and the same
 * MutableState with the original, and a change made through one is seen by the other.
 */
data class DeviceModeClone(
        var id:String,

        val bid:Byte,

        val vid:Byte,

        var sort:Byte,

        val modeSort: Optional<Long>,

        var chineseName:String,

        val englishName:String,

        val blackIcon:String,

        val whiteIcon: Optional<String>,

        val backgroundImage: Optional<String>,

        val programDesc:String,

        val programNum :Byte,

        var userDeviceModeStatsList: List<UserDeviceModeStatsClone>,

        var modeStatsList1: MutableList<UserDeviceModeStatsClone>,

        var modeStatsList2: MutableList<UserDeviceModeStatsClone>,

        val deviceModeStatsVOList: List<UserDeviceModeStatsClone>,

        var modeStatsList: List<List<UserDeviceModeStatsClone>>,

        val modePackageName: Optional<String>,
        var modePackageSort: Optional<Long>,

        val modePackageBackgroundColor: Optional<String>,

        // 程序的默认时长
        var defaultDuration: Long,

        // 程序的预计执行时长
        var predictExecTime: Long,

        var modeStatsChanged : MutableState<Boolean>
){
    /**
     * Prints only the id, chineseName and predictExecTime, so two instances that differ in any
     * other field print the same text.
     */
    override fun toString(): String {
        return "DeviceModeClone(id=$id, chineseName='$chineseName , time =$predictExecTime,\uff09"
    }

    companion object FACTORY {
        /**
         * Every Optional field is filled with a present blank or zero value, such as
         * Optional.of(""), not with an absent one, so callers that test isPresent get true.
         */
        fun empty(name:String="",englishName:String = "") :DeviceModeClone {
            return DeviceModeClone("",0,0,0, modeSort =Optional.of(0L),chineseName = name,
                    englishName = englishName, blackIcon = "", whiteIcon = Optional.of(""), backgroundImage = Optional.of(""), programDesc = "",
                    programNum = 0, userDeviceModeStatsList = listOf(), modeStatsList1 = mutableListOf(),
                    modeStatsList2 = mutableListOf(), deviceModeStatsVOList = Collections.emptyList(), modeStatsList = Collections.emptyList(),
 modePackageName = Optional.of(""),modePackageSort = Optional.of(0L),
                    modePackageBackgroundColor = Optional.of(""),defaultDuration = 0L,predictExecTime = 0,modeStatsChanged = mutableStateOf(false))
        }

        /**
         * toByte keeps only the low eight bits, so a bid, vid, sort or programNum outside
         * -128..127 wraps: for example, 300 becomes 44. An absent defaultDuration or
         * predictExecTime becomes 0.
         */
        fun transform(data: DeviceMode) : DeviceModeClone{
            return DeviceModeClone(data.id,data.bid.toByte(),data.vid.toByte(),data.sort.toByte(),
                    data.modeSort,data.chineseName,data.englishName,
                    data.blackIcon,data.whiteIcon,data.backgroundImage,data.programDesc,
                    data.programNum.toByte(), userDeviceModeStatsList = (if (data.userDeviceModeStatsList.isPresent)
                            data.userDeviceModeStatsList.get().map { m-> UserDeviceModeStatsClone.transform(m) }
                        else emptyList()),
                    modeStatsList1 = data.modeStatsList1.map { m-> UserDeviceModeStatsClone.transform(m) }.toMutableList(),
                    modeStatsList2 = data.modeStatsList2.map { m-> UserDeviceModeStatsClone.transform(m) }.toMutableList(),
                    deviceModeStatsVOList = data.deviceModeStatsVOList.map { m-> UserDeviceModeStatsClone.transform(m) }.toMutableList(),
                    modeStatsList = data.modeStatsList.map{it.map{m-> UserDeviceModeStatsClone.transform(m)}.toMutableList()}.toMutableList()
                    ,
                    modePackageName = data.modePackageName,modePackageSort = data.modePackageSort,
                    modePackageBackgroundColor = data.modePackageBackgroundColor,defaultDuration = data.defaultDuration.orElse(0),
                    predictExecTime = data.predictExecTime.orElse(0), modeStatsChanged = mutableStateOf(data.modeStatsChanged.orElse(false)))
        }


        /**
         * The round trip through transform is not exact. A userDeviceModeStatsList that was absent
         * comes back as a present empty list, and an absent duration comes back as Optional.of(0).
         * The current value of modeStatsChanged is read and stored, not the state holder itself.
         */
        fun reTransform(data:DeviceModeClone):DeviceMode{
            return DeviceMode(data.id,data.bid,data.vid,data.sort,
                    data.modeSort,data.chineseName,data.englishName,data.blackIcon,data.whiteIcon,data.backgroundImage,data.programDesc,data.programNum,
                    Optional.of(data.userDeviceModeStatsList.map { m-> UserDeviceModeStatsClone.reTransform(m) }),
                    data.modeStatsList1.map { m-> UserDeviceModeStatsClone.reTransform(m) },
                    data.modeStatsList2.map { m-> UserDeviceModeStatsClone.reTransform(m) },
                    data.deviceModeStatsVOList.map { m-> UserDeviceModeStatsClone.reTransform(m) },
                    data.modeStatsList.map{it.map{m-> UserDeviceModeStatsClone.reTransform(m)}},
                    data.modePackageName,
                    data.modePackageSort, data.modePackageBackgroundColor,
                    Optional.of(data.defaultDuration),Optional.of(data.predictExecTime),
                    Optional.of(data.modeStatsChanged.value))
        }
    }
}
