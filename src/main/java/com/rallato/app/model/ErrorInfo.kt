/*
 * Mutable error-display state (flag, text, image, link), defaulting to false or empty strings and
 * compared by value.
 */
package com.rallato.app.model

class ErrorInfo (var show:Boolean=false, var info:String="", var image:String="", var link:String="") {
    override fun toString(): String {
        return "ErrorInfo(show=$show, info=$info, image=$image, link=$link)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorInfo) return false

        if (show != other.show) return false
        if (info != other.info) return false
        if (image != other.image) return false
        if (link != other.link) return false

        return true
    }

    /**
     * Every field is a var and feeds the hash, so changing one while the instance is a key in a
     * hashed collection makes lookups miss it.
     */
    override fun hashCode(): Int {
        var result = if (show) 1 else 0
        result = 31 * result + info.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + link.hashCode()
        return result
    }

}
