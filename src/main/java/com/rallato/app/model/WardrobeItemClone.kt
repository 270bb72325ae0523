/*
 * Maps a wardrobe item between its Optional-based model form, WardrobeItem, and a Serializable
 * form with plain fields that can go where Java serialization is required. transform unwraps each
 * field with getOrDefault, and reTransform wraps each field with Optional.of, so after a round
 * trip every field is present.
 */
package com.rallato.app.model

import com.rallato.app.models.WardrobeItem
import java.io.Serializable
import java.util.Optional

class WardrobeItemClone(
    val code: String = "",
    var desc: String = "",
    val value: String = "",
    val type: String = "",
    val orderIdx: Long = 0L,
) : Serializable {
    companion object WardrobeItemMapper {
        fun init(): WardrobeItemClone {
            return WardrobeItemClone()
        }

        /**
         * Unlike init, this builds the model form with all five fields absent rather than a clone
         * with default values.
         */
        fun initItem(): WardrobeItem {
            return WardrobeItem(
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
            )
        }

        fun reTransform(item: WardrobeItemClone): WardrobeItem {
            return WardrobeItem(
                Optional.of(item.code),
                Optional.of(item.desc),
                Optional.of(item.value),
                Optional.of(item.type),
                Optional.of(item.orderIdx),
            )
        }

        fun transform(item: WardrobeItem): WardrobeItemClone {
            // The arguments are positional, so their order must follow the constructor: code,
            // desc, value, type, orderIdx.
            return WardrobeItemClone(
                item.code.getOrDefault(),
                item.desc.getOrDefault(),
                item.value.getOrDefault(),
                item.type.getOrDefault(),
                item.orderIdx.getOrDefault(),
            )

        }

    }
    /**
     * Prints orderIdx before type, which is the reverse of the constructor order.
     */
    override fun toString(): String {
        return "WardrobeItemClone(" +
                "code='$code', " +
                "desc='$desc', " +
                "value='$value', " +
                "orderIdx=$orderIdx ," +
                "type='$type')"
    }
}
