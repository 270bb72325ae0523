package com.rallato.app.model

// Wardrobe label groups; key is the group a WardrobeLabel carries. The first six follow the
// order of the clothes fields (classify, wardrobe, color, season, style, fabric).
enum class ClothCategory(val key: String) {
    CLASSIFY("classify"), WARDROBE("wardrobe"), COLOR("color"), SEASON("season"), STYLE("style"), FABRIC("fabric"),
    TYPE("type"), CLOUD("cloud");

    companion object helper {
        // Codes of the given labels, one list per group from CLASSIFY to FABRIC.
        fun assembleParam(list: List<WardrobeLabelClone>): List<List<String>> =
            entries.take(6).map { category -> list.filter { it.group == category.key }.map { it.code } }
    }
}

typealias ClothItem = WardrobeClothItemClone

typealias ClothItemRef = WardrobeItemClone
