/*
 * Renders one row of the mode list. It reads the ModeItem at the given index, unpacks its name,
 * subtitle and optional hint and note, and passes them to DeviceModeItemComponent.Content with a
 * SaveModeSelectionAction bound to that item. It then makes one more call after the row content.
 * It hands every stage state holder it receives, unchanged, to that action, so choosing a row
 * writes into the shared stage state. The caller's change bits decide whether the row body runs at
 * all.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.lazy.c_2
import androidx.compose.material.m0_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.n_2
import androidx.compose.runtime.q_2
import androidx.compose.ui.j
import com.rallato.app.model.ModeItem
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors

class ModeItemRowRenderer(
    private val items: List<ModeItem>,
    private val onValueChange: (Boolean) -> Unit,
    private val rightSheetVisible: MutableState<Boolean>,
    private val chooseModeIndex: MutableState<Int>,
    private val modeOneTemp: MutableState<String>,
    private val firstStageTempPickerData: MutableState<List<Int>>,
    private val modeOneTime: MutableState<String>,
    private val firstStageTimePickerData: MutableState<List<Int>>,
    private val modeNameOne: MutableState<String>,
    private val modeIdOne: MutableState<String>,
    private val modeTwoTemp: MutableState<String>,
    private val secondStageTempPickerData: MutableState<List<Int>>,
    private val modeTwoTime: MutableState<String>,
    private val secondStageTimePickerData: MutableState<List<Int>>,
    private val modeNameTwo: MutableState<String>,
    private val modeIdTwo: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
) : (c_2, Int, n_2, Int) -> Unit {
    /**
     * The scope's change state is read through mask 6 and the index's through mask 48. A zero in
     * either group means the caller left it undecided, so the composer is asked.
     */
    override fun invoke(
        `$this$itemsIndexed`: c_2,
        index: Int,
        `$composer`: n_2,
        `$changed`: Int,
    ) {
        var `$dirty`: Int = `$changed`
        if ((`$changed` and 6) == 0) {
            // ORs in 4 when T(scope) returns true, and 2 otherwise.
            `$dirty` = `$dirty` or (if (`$composer`.T(`$this$itemsIndexed`)) 4 else 2)
        }
        if ((`$changed` and 48) == 0) {
            // Same for the index: 32 when i(index) returns true, and 16 otherwise.
            `$dirty` = `$dirty` or (if (`$composer`.i(index)) 32 else 16)
        }
        // Skip the row when neither the scope nor the index changed
        if ((`$dirty` and 147) == 146) {
            // Example: $changed = 128 with both checks returning false gives $dirty = 128 or 2 or
            // 16 = 146, and 146 and 147 = 146, so t() is consulted. Any of 4, 32 or bit 1 being
            // set breaks the match, and the body runs.
            if (`$composer`.t()) {
                `$composer`.A()
                return
            }
        }
        // The key -1091073711 matches the one given to c_2.c in ModeListContentBuilder. The R call
        // here and the Q call at the end sit under the same q_2.I() check and must stay paired.
        if (q_2.I()) {
            q_2.R(-1091073711, `$dirty`, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
        }
        // The builder gives this renderer the same list whose size it passes as the count.
        val item: ModeItem = items[index]
        val typeImage: String = item.name
        val subtitle: String = item.subtitle
        // An absent hint or note reaches the component as an empty string instead of null.
        val hint: String = if (item.hint.isPresent) item.hint.get() else ""
        val note: String = if (item.note.isPresent) item.note.get() else ""
        // Only the click action depends on the row; IndexSelectionIgnorer and NoOpDismissAction
        // are shared objects that do nothing. The first packed flag word keeps only the index's
        // bits. With $dirty = 146, (16 or 2) shl 21 = 0x02400000. Masking with 0x0E000000 leaves
        // 0x02000000, because the scope's bits land below bit 25. Or-ing 0x30c08000 then gives
        // 0x32c08000.
        com.rallato.app.component.DeviceModeItemComponent.Content(
            typeImage,
            subtitle,
            hint,
            note,
            item,
            ThemeColors.color(JIColor.GreenButton64AD92()),
            SaveModeSelectionAction(
                item,
                onValueChange,
                rightSheetVisible,
                chooseModeIndex,
                modeOneTemp,
                firstStageTempPickerData,
                modeOneTime,
                firstStageTimePickerData,
                modeNameOne,
                modeIdOne,
                modeTwoTemp,
                secondStageTempPickerData,
                modeTwoTime,
                secondStageTimePickerData,
                modeNameTwo,
                modeIdTwo,
                isShowNotice
            ),
            IndexSelectionIgnorer,
            index,
            false,
            false,
            false,
            NoOpAction,
            NoOpDismissAction,
            false,
            false,
            `$composer`,
            ((`$dirty` and 112) or (`$dirty` and 14)) shl 21 and 0x0E000000 or 0x30c08000,
            28038,
            34816
        )
        // Runs after the row content for every index, the last one included, with the BlackBack5
        // theme color and the values 24.0 and 1.0 passed through z0.h_2.g.
        m0_2.a(
            e1_2.k(r1_2.g(j.a_5, 0.0f, 1, null), z0.h_2.g(24.0f), 0.0f, 2, null),
            ThemeColors.color(JIColor.BlackBack5()),
            z0.h_2.g(1.0f),
            0.0f,
            `$composer`,
            390,
            8
        )
        if (q_2.I()) {
            q_2.Q()
        }
    }
}
