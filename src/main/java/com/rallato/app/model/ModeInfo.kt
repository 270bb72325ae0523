/*
 * Mutable holder for three attribute strings and a description, all defaulting to "", with
 * equality and hashing over all four fields in declaration order.
 */
package com.rallato.app.model

class ModeInfo (var attr1:String="", var attr2:String="", var attr3:String="",var desc:String="") {
    override fun toString(): String {
        return "ModeInfo(attr1='$attr1', attr2='$attr2', attr3='$attr3', desc='$desc')"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModeInfo) return false

        if (attr1 != other.attr1) return false
        if (attr2 != other.attr2) return false
        if (attr3 != other.attr3) return false
        if (desc != other.desc) return false

        return true
    }

    /**
     * Since the fields are vars, altering one changes the hash; avoid doing so while the instance
     * sits in a hashed collection.
     */
    override fun hashCode(): Int {
        var result = attr1.hashCode()
        result = 31 * result + attr2.hashCode()
        result = 31 * result + attr3.hashCode()
        result = 31 * result + desc.hashCode()
        return result
    }

}
