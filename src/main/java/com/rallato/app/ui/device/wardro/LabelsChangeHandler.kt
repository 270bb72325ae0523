/*
 * Turns a changed label selection into clothing filters and asks the view model to reload wardrobe
 * clothes. assembleParam returns a list of lists read by position: rfid, type, brand, color,
 * material, then date range.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LabelsChangeHandler(
    private val scope: CoroutineScope,
    private val model: DeviceViewModel
) : (List<WardrobeLabelClone>) -> Unit {

    override fun invoke(list: List<WardrobeLabelClone>) {
        scope.launch {
            val assembledParam = ClothCategory.assembleParam(list)
            // Index 0 is read without a size check. The later positions fall back to empty lists,
            // so a result of size 3 gives empty color, material and date lists.
            val rfidList = assembledParam[0]
            val typeList = if (1 < assembledParam.size) assembledParam[1] else listOf()
            val brandList = if (2 < assembledParam.size) assembledParam[2] else listOf()
            val colorList = if (3 < assembledParam.size) assembledParam[3] else listOf()
            val materialList = if (4 < assembledParam.size) assembledParam[4] else listOf()
            val dateRange = if (5 < assembledParam.size) assembledParam[5] else listOf()
            model.loadWardrobeClothes(rfidList, typeList, brandList, colorList, materialList, dateRange)
        }

    }
}
