/*
 * Builds PickerKV values, filling every argument not supplied with a default: an empty label,
 * zero, or Optional.empty().
 */
package com.rallato.app.model

import com.rallato.app.models.PickerKV
import java.util.Optional

/**
 * Abstract and holding only companion functions, so the factory is used only through its
 * static-style calls.
 */
abstract class PickerKVFactory {
    companion object {
        fun createPickerKV(): PickerKV {
            return PickerKV("", 0, Optional.empty(), Optional.empty(),Optional.empty())
        }

        fun createPickerKV(label: String, value: Long): PickerKV {
            return PickerKV(label, value, Optional.empty(), Optional.empty(),Optional.empty())
        }

        fun createPickerKV(label: String, value: Long, desc: Optional<String>): PickerKV {
            // desc fills only the third slot; the last two stay empty.
            return PickerKV(label, value, desc,Optional.empty(), Optional.empty())
        }
    }
}
