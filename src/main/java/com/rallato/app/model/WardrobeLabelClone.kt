/*
 * A Compose-side, mutable mirror of WardrobeLabel that forms a tree through its data list.
 * transform and reTransform convert between the two types recursively, unwrapping and rewrapping
 * each Optional field. The checked flag is held in a MutableState, so UI that reads it updates
 * when it is toggled. Both copy methods give the new instance its own state object but share the
 * same data list with the source.
 */
package com.rallato.app.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.rallato.app.models.WardrobeLabel

import java.io.Serializable
import java.util.Optional

class WardrobeLabelClone(
    val code: String = "",
    val parentCode: String = "",
    var parentName: String = "",
    val group: String = "",
    var name: String = "",
    val option: Boolean = false,
    val value: String = "",
    val desc: String = "",
    val type: String = "",
    var data: MutableList<WardrobeLabelClone> = mutableListOf(),
    var isChecked: MutableState<Boolean> = mutableStateOf(false),

) :
    Serializable {

    companion object {

        /**
         * Builds a label from display fields only; code, option, value and desc keep their empty
         * defaults.
         */
        fun init(
            name: String = "",
            parentCode: String = "",
            parentName: String = "",
            group: String = "",
            type: String = ""
        ): WardrobeLabelClone {
            return WardrobeLabelClone(
                group = group,
                parentCode = parentCode,
                parentName = parentName,
                name = name,
                type = type
            )
        }

        /**
         * Converts depth-first, rebuilding the children before the parent. Every field is wrapped
         * as present, so an empty string becomes Optional.of("") rather than an empty Optional.
         * parentName and isChecked are not carried over.
         */
        fun reTransform(item: WardrobeLabelClone): WardrobeLabel {
            val listLabel = item.data.map { reTransform(it) }
            return WardrobeLabel(
                Optional.of(item.code),
                Optional.of(item.parentCode),
                Optional.of(item.group),
                Optional.of(item.name),
                Optional.of(item.option),
                Optional.of(item.value),
                Optional.of(item.desc),
                Optional.of(item.type),
                Optional.of(listLabel)
            )
        }

        /**
         * Maps name into the item's desc. The label's own desc, its children and its checked state
         * are dropped.
         */
        fun toWardroItem(data: WardrobeLabelClone): WardrobeItemClone {
            return WardrobeItemClone(
                code = data.code,
                desc = data.name,
                value = data.value,
                type = data.type
            )
        }

        /**
         * Absent values become "" or false. parentName is always reset to "", and isChecked starts
         * unchecked, so any UI selection must be applied after conversion.
         */
        fun transform(item: WardrobeLabel): WardrobeLabelClone
        {
            return WardrobeLabelClone(
                code = item.code.orElse(""),
                parentCode = item.parentCode.orElse(""),
                parentName = "",
                group = item.group.orElse(""),
                name = item.name.orElse(""),
                option = item.option.orElse(false)!!,
                value = item.value.orElse(""),
                desc = item.desc.orElse(""),
                type = item.type.orElse(""),
                data = item.data.orElse(mutableListOf()).map { transform(it) }.toMutableList(),
            )
        }
    }

    override fun toString(): String {
        // The hashCode prefix helps tell instances with equal fields apart. Children in data are
        // not printed.
        return "${this.hashCode()}    " + "WardrobeLableClone(" +
                " code='$code'" +
                ", parentCode='$parentCode'" +
                ", parentName = ${parentName} " +
                " isChecked = ${isChecked.value} " +
                ",group='$group'" +
                ", name='$name'" +
                ", option=$option" +
                ", value='$value'" +
                ", desc='$desc'" +
                ", type='$type'" +
                ")"
    }

    /**
     * Only the checked state is new. Adding or removing children on the copy also changes the
     * original's children.
     */
    fun copyWithChecked(checked: Boolean): WardrobeLabelClone {
        return WardrobeLabelClone(
            code,
            parentCode,
            parentName,
            group,
            name,
            option,
            value,
            desc,
            type,
            data,
            mutableStateOf(checked)
        )
    }

    /**
     * Takes a snapshot of the current checked value into a new state, so toggling the copy leaves
     * the original unchanged, but the data list is still shared.
     */
    fun copy(): WardrobeLabelClone {
        return WardrobeLabelClone(
            code,
            parentCode,
            parentName,
            group,
            name,
            option,
            value,
            desc,
            type,
            data,
            mutableStateOf(isChecked.value)
        )
    }
}
