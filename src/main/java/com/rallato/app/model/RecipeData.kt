/*
 * Recipe model that converts to and from Recipe: it unwraps the optional program number and
 * description into plain values and converts each device mode through DeviceModeClone.
 */
package com.rallato.app.model

import com.rallato.app.models.Recipe
import java.util.Optional

/**
 * backgroundImage stays Optional in both directions, unlike desc and programNum.
 */
class RecipeData(
    val id: String,
    val backgroundImage: Optional<String>,
    val chineseName: String,
    val duration: Long,
    val operateTemperature: Long,
    val programDesc: String,
    val recipeType: String,
    val programNum: Long,//序号
    val bid: Byte,
    val vid: Byte,
    val value: Byte,
    val name: String,
    val desc: String,
    val deviceModeVOList: List<DeviceModeClone>
) {

    override fun toString(): String {
        // The text leaves out programNum and uses the prefix "RecipeClone".
        return "RecipeClone(id='$id', backgroundImage=$backgroundImage, chineseName='$chineseName', duration=$duration, operateTemperature=$operateTemperature, programDesc='$programDesc', recipeType='$recipeType', bid=$bid, vid=$vid, value=$value, name='$name', desc='$desc', deviceModeVOList=$deviceModeVOList)"
    }
    companion object {
        fun init(): RecipeData {
            // Placeholder with empty strings, zeros, an empty optional and an empty mode list.
            return RecipeData(
                "",
                Optional.empty(),
                "",
                0,
                0,
                "",
                "",
                0,
                0,
                0,
                0,
                "",
                "",
                listOf()
                )
        }

        /**
         * [RecipeData] transfer to [Recipe]
         */
        fun reTransfer(data: RecipeData): Recipe {
            // programNum and desc are always wrapped as present, so a Recipe lacking them
            // round-trips to Optional.of(0L) and Optional.of("").
            return Recipe(
                data.id,
                data.backgroundImage,
                data.chineseName,
                data.duration,
                data.operateTemperature,
                data.programDesc,
                data.recipeType,
                Optional.of(data.programNum),
                data.bid,
                data.vid,
                data.value,
                data.name,
                Optional.of(data.desc),
                data.deviceModeVOList.map {
                    // Each mode is converted one by one, and the list keeps its order.
                    DeviceModeClone.reTransform(it)
                }
                )

        }

        /**
         * [Recipe] transfer to [RecipeData]
         */
        fun transfer(data: Recipe): RecipeData {
            // If bid, vid or value are wider than a byte, toByte keeps only the low 8 bits; for
            // example, 300 becomes 44.
            return RecipeData(data.id,
                data.backgroundImage,
                data.chineseName,
                data.duration.toLong(),
                data.operateTemperature.toLong(),
                data.programDesc,
                data.recipeType,
                (if(data.programNum.isPresent) data.programNum.get() else 0L) as Long,
                data.bid.toByte(),
                data.vid.toByte(),
                data.value.toByte(),
                data.name,
                data.desc.orElse(""),
                data.deviceModeVOList.map {
                    // Modes are converted in their original order through
                    // DeviceModeClone.transform.
                    DeviceModeClone.transform(it)
                })

        }
    }
}
