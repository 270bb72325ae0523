/*
 * Holds one clothing item and converts it to and from the Optional-based WardrobeClothes entity
 * and the WardrobeClothesParams object. transform reads an entity and fills absent values with
 * empty strings, ClothItemRef defaults or display type 1. reTransform and toWardrobeClothParam
 * convert in the other direction. The fields isChecked, sortId and index exist only in this class:
 * transform resets them, neither outgoing conversion carries them, and equals and hashCode still
 * compare them.
 */
package com.rallato.app.model

import com.rallato.app.models.WardrobeClothes
import com.rallato.app.models.WardrobeClothesParams
import com.rallato.app.models.WardrobeItem
import java.io.Serializable
import java.util.Optional

/**
 * 衣物数据 结构体
 */
data class WardrobeClothItemClone(
    val id: String = "",
    var imageUrl: String = "",
    var aiImageUrl: String = "",
    var primaryClassify: ClothItemRef = ClothItemRef.init(),
    var secondClassify: ClothItemRef = ClothItemRef.init(),
    var wardrobe: ClothItemRef = ClothItemRef.init(),
    var color: ClothItemRef = ClothItemRef.init(),
    var seasonList: List<ClothItemRef> = listOf(),
    var styleList: List<ClothItemRef> = listOf(),
    var fabric: ClothItemRef = ClothItemRef.init(),
    var displayType: Long = 1,
    var isChecked: Boolean = false,
    var sortId: Int = 0,
    var index: Int = 0
) : Serializable {

    companion object factory {
        /**
         * Builds an item with every field at its constructor default, with displayType set to 1
         * and the last four arguments given by position.
         */
        fun init(): WardrobeClothItemClone {
            return WardrobeClothItemClone(
                "", "", "",
                ClothItemRef.init(),
                ClothItemRef.init(),
                ClothItemRef.init(),
                ClothItemRef.init(),
                listOf(),
                listOf(),
                ClothItemRef.init(),
                displayType = 1, isChecked = false, 0, 0
            )
        }

        // 从 WardrobeClothes 实体类转换为 WardrobeClothItemClone
        fun transform(item: WardrobeClothes): WardrobeClothItemClone {
            // Each absent Optional falls back to a default. Strings become "", single references
            // go through ClothItemRef.transform(ClothItemRef.initItem()), and lists become empty.
            // isChecked, sortId and index are always reset to false, 0 and 0, so converting back
            // with reTransform loses any values they held.
            return WardrobeClothItemClone(
                if (item.id.isPresent) item.id.get() else "",
                if (item.imageUrl.isPresent) item.imageUrl.get() else "",
                if (item.aiImageUrl.isPresent) item.aiImageUrl.get() else "",
                ClothItemRef.transform(if (item.primaryClassify.isPresent) item.primaryClassify.get() else ClothItemRef.initItem()),
                ClothItemRef.transform(if (item.secondClassify.isPresent) item.secondClassify.get() else ClothItemRef.initItem()),
                ClothItemRef.transform(if (item.wardrobe.isPresent) item.wardrobe.get() else ClothItemRef.initItem()),
                ClothItemRef.transform(if (item.color.isPresent) item.color.get() else ClothItemRef.initItem()),
                (if (item.seasonList.isPresent) item.seasonList.get() else listOf<WardrobeItem>()).map { ClothItemRef.transform(it) },
                (if (item.styleList.isPresent) item.styleList.get() else listOf<WardrobeItem>()).map { ClothItemRef.transform(it) },
                ClothItemRef.transform(if (item.fabric.isPresent) item.fabric.get() else ClothItemRef.initItem()),
                displayType = if (item.displayType.isPresent) item.displayType.get() else 1L,
                false,
                0, 0
            )
        }

        fun toWardrobeClothParam(item: WardrobeClothItemClone): WardrobeClothesParams {
            // The id and every single-reference code are filtered, so an empty string is sent as
            // Optional.empty(). For example, a color code of "" is sent as empty, while "A1" is
            // sent as Optional.of("A1"). The image URLs, both code lists and displayType are
            // always present, even when a list has no entries.
            return WardrobeClothesParams(
                Optional.of(item.id).filter(String::isNotEmpty),
                Optional.of(item.imageUrl),
                Optional.of(item.aiImageUrl),
                Optional.of(item.imageUrl),
                Optional.of(item.primaryClassify.code).filter(String::isNotEmpty),
                Optional.of(item.secondClassify.code).filter(String::isNotEmpty),
                Optional.of(item.wardrobe.code).filter(String::isNotEmpty),
                Optional.of(item.color.code).filter(String::isNotEmpty),
                Optional.of(item.seasonList.map { it.code }),
                Optional.of(item.styleList.map { it.code }),
                Optional.of(item.fabric.code).filter(String::isNotEmpty),
                Optional.of(item.displayType),
            )
        }

        fun reTransform(item: WardrobeClothItemClone): WardrobeClothes {
            // Unlike toWardrobeClothParam, this method wraps every value as present, including an
            // empty id. Each reference is converted through ClothItemRef.reTransform, and
            // isChecked, sortId and index are not carried over.
            return WardrobeClothes(
                Optional.of(item.id),
                Optional.of(item.imageUrl),
                Optional.of(item.aiImageUrl),
                Optional.of(ClothItemRef.reTransform(item.primaryClassify)),
                Optional.of(ClothItemRef.reTransform(item.secondClassify)),
                Optional.of(ClothItemRef.reTransform(item.wardrobe)),
                Optional.of(ClothItemRef.reTransform(item.color)),
                Optional.of(item.seasonList.map { ClothItemRef.reTransform(it) }),
                Optional.of(item.styleList.map { ClothItemRef.reTransform(it) }),
                Optional.of(ClothItemRef.reTransform(item.fabric)),
                Optional.of(item.displayType),
            )
        }
    }

    override fun toString(): String {
        return "WardrobeClothItemClone(id='$id', index = '$index'   imageUrl='$imageUrl', aiImageUrl='$aiImageUrl',displayType=$displayType,sortId = $sortId" +
                " , primaryClassify=$primaryClassify, secondClassify=$secondClassify, wardrobe=$wardrobe, color=$color, seasonList=$seasonList, styleList=$styleList" +
                ",  isChecked=$isChecked)"
    }

    /**
     * Compares all fourteen fields in the same order as hashCode. Two items with the same id but
     * different isChecked, sortId or index values are therefore not equal. Lists such as
     * seasonList are compared element by element with their order taken into account.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WardrobeClothItemClone) return false
        if (id != other.id) return false
        if (imageUrl != other.imageUrl) return false
        if (aiImageUrl != other.aiImageUrl) return false
        if (primaryClassify != other.primaryClassify) return false
        if (secondClassify != other.secondClassify) return false
        if (wardrobe != other.wardrobe) return false
        if (color != other.color) return false
        if (seasonList != other.seasonList) return false
        if (styleList != other.styleList) return false
        if (fabric != other.fabric) return false
        if (displayType != other.displayType) return false
        if (isChecked != other.isChecked) return false
        if (sortId != other.sortId) return false
        if (index != other.index) return false
        return true
    }

    /**
     * Uses the usual multiply-by-31 fold over the same fields that equals checks, so equal items
     * always produce equal hashes. Because the class fields are var, changing one after the item
     * is stored in a hash-based set or map leaves it under its old hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + aiImageUrl.hashCode()
        result = 31 * result + primaryClassify.hashCode()
        result = 31 * result + secondClassify.hashCode()
        result = 31 * result + wardrobe.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + seasonList.hashCode()
        result = 31 * result + styleList.hashCode()
        result = 31 * result + fabric.hashCode()
        result = 31 * result + displayType.hashCode()
        // A Boolean contributes 1 for true and 0 for false.
        result = 31 * result + (if (isChecked) 1 else 0)
        result = 31 * result + sortId.hashCode()
        result = 31 * result + index.hashCode()
        return result
    }
}
