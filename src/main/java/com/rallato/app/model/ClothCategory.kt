/*
 * Names the wardrobe label groups and sorts a label selection into per-group code lists.
 */
package com.rallato.app.model

// Wardrobe label groups; key is the group a WardrobeLabel carries.
enum class ClothCategory(val key: String) {
    CLASSIFY("classify"), WARDROBE("wardrobe"), COLOR("color"), SEASON("season"), STYLE("style"), FABRIC("fabric"),
    TYPE("type"), CLOUD("cloud");

    /**
     * assembleParam always yields six lists, empty where a group has no label, and drops type and
     * cloud labels; a "color" label's code lands in the fourth list.
     */
    companion object helper {
        // Codes of the given labels, one list per group in the order DeviceViewModel.loadWardrobeClothes takes them.
        fun assembleParam(list: List<WardrobeLabelClone>): List<List<String>> =
            listOf(WARDROBE, CLASSIFY, STYLE, COLOR, SEASON, FABRIC).map { category -> list.filter { it.group == category.key }.map { it.code } }
    }
}

typealias ClothItem = WardrobeClothItemClone

typealias ClothItemRef = WardrobeItemClone
