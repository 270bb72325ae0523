/*
 * Draws one scanned device as a clickable card at one list position. It takes items[index], sizes
 * and pads the card from itemsInlined, and looks up the image URL, name and serial in
 * AppHelper.deviceMap by the item's deviceKey. Inside the card it builds five nested nodes in a
 * fixed open and close order: an outer row that holds an image box, a text column, and a button
 * row wrapping a button box. A card tap runs DeviceCardClick and a button tap runs
 * ConnectButtonClick, each given activity and the same item.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.interaction.m_2
import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.layout.i_2
import androidx.compose.foundation.layout.n1_2
import androidx.compose.foundation.layout.p_2
import androidx.compose.foundation.layout.q1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.layout.s_2
import androidx.compose.foundation.layout.t1_2
import androidx.compose.material.b3_2
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.graphics.x1_2
import androidx.compose.ui.j
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.BleScanResult
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import coil3.compose.t_2
import fc.r_2
import kotlin.jvm.internal.q_2
import u.g_2
import z0.h_2
import z0.x_2

/**
 * Body for one lazy-list slot: items supplies the entry at each index, while itemsInlined only
 * decides the width (by its size) and the start padding (by the entry's position in it); an entry
 * missing from itemsInlined gets index -1 and so no 24 start padding.
 */
class DeviceItemContent(
    private val items: List<BleScanResult>,
    private val itemsInlined: List<BleScanResult>,
    private val screenWidth: Float,
    private val activity: ChooseDeviceActivity,
) : q_2<Unit>(4), r_2<androidx.compose.foundation.lazy.c_2, Int, n_2, Int, Unit> {
    /**
     * index is used directly on items, so a value at or beyond items.size throws; DeviceRowBuilder
     * passes items.size as the count, which keeps it in range.
     */
    override fun invoke(itemScope: androidx.compose.foundation.lazy.c_2, index: Int, composer: n_2, changed: Int) {
        // Work out which parameters changed so recomposition can be skipped
        var dirty = changed
        // When the caller's bits under mask 6 are zero, 4 is added if composer.T(itemScope) is
        // true and 2 otherwise; the index check below does the same with 32 or 16 under mask 48.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.T(itemScope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.i(index)) 32 else 16)
        }
        // The body is skipped only when dirty masked by 147 equals 146 and composer.t() is true;
        // for example changed = 128 with both checks false gives 128|2|16 = 146, while a true
        // itemScope check adds 4 instead of 2 and forces a full pass.
        if ((dirty and 147) == 146 && composer.t()) {
            composer.A()
        } else {
            // Runs only when q_2.I() is true, uses the same -632812321 that DeviceRowBuilder
            // passes when wrapping this class, and is paired with q_2.Q() at the end.
            if (androidx.compose.runtime.q_2.I()) {
                androidx.compose.runtime.q_2.R(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            val item = items[index]
            itemsInlined.indexOf(item)
            val modifier = j.a_5
            // Leave room for the next card when more than one device is listed
            val itemWidth = if (itemsInlined.size > 1) {
                // Example: a screenWidth of 360 gives 340 for each card, while a single entry
                // keeps the full 360.
                val inset = h_2.g(20f)
                h_2.g(screenWidth - inset)
            } else {
                screenWidth
            }
            val widthModifier = r1_2.v(modifier, itemWidth)
            // indexOf compares with equals, so the first position (and any entry equal to it) gets
            // 24 of leading space, and later cards get 0 and rely on the smallSpacing of 12 also
            // passed to e1_2.m.
            val startPadding = h_2.g(if (itemsInlined.indexOf(item) == 0) 24f else 0f)
            val smallSpacing = 12f
            val paddedModifier = e1_2.m(widthModifier, startPadding, 0.0f, h_2.g(smallSpacing), 0.0f, 10, null)
            // The corner value g_2.c takes the same 12 as the spacing, so changing smallSpacing
            // changes both the gap and the card's corners.
            val cardModifier = androidx.compose.foundation.e_2.c(paddedModifier, ThemeColors.color(JIColor.GreenBackF3F9F7()), g_2.c(h_2.g(smallSpacing)))
            var interactionSource = composer.f()
            // The composer's stored value is reused on later passes; only when it is
            // n_2.a.getEmpty() is a new source made and written back with K, so the card does not
            // get a fresh source each pass.
            if (interactionSource === n_2.a.getEmpty()) {
                interactionSource = androidx.compose.foundation.interaction.l_2.a()
                composer.K(interactionSource)
            }
            // DeviceCardClick captures activity and the item read in this pass, so the handler
            // acts on that entry.
            val clickableCard = androidx.compose.foundation.n_2.b(cardModifier, interactionSource as m_2, null, false, null, null, DeviceCardClick(activity, item), 28, null)
            val arrangement = e_2.a
            val horizontalStart = arrangement.f()
            val alignment = androidx.compose.ui.c_2.a
            val rowPolicy = n1_2.b(horizontalStart, alignment.getTop(), composer, 0)
            val rowKeyHash = k_2.a(composer, 0)
            val rowLocals = composer.F()
            val rowModifier = androidx.compose.ui.h_2.e(composer, clickableCard)
            val uiNode = androidx.compose.ui.node.g_2.f0
            val rowConstructor = uiNode.getConstructor()
            if (composer.w() !is androidx.compose.runtime.f_2) {
                k_2.c()
            }
            composer.s()
            // This open, create-or-reuse and update sequence repeats for all five nodes: o gets
            // the constructor only when m() is true, H runs otherwise, and either way the measure
            // policy, locals, key hash and modifier are then set through the updater in that
            // order.
            if (composer.m()) {
                composer.o(rowConstructor)
            } else {
                composer.H()
            }
            val rowUpdater = i4_2.a(composer)
            i4_2.c(rowUpdater, rowPolicy, uiNode.getSetMeasurePolicy())
            i4_2.c(rowUpdater, rowLocals, uiNode.getSetResolvedCompositionLocals())
            val rowSetKeyHash = uiNode.getSetCompositeKeyHash()
            // The key hash is written only when the updater's m() is true or its stored value
            // differs from rowKeyHash, so passes with an unchanged hash skip K and R.
            if (rowUpdater.m() || !kotlin.jvm.internal.p_2.b(rowUpdater.f(), rowKeyHash)) {
                rowUpdater.K(rowKeyHash)
                rowUpdater.R(rowKeyHash, rowSetKeyHash)
            }
            i4_2.c(rowUpdater, rowModifier, uiNode.getSetModifier())
            val rowScope = q1_2.a
            val mediumSpacing = 16f
            val imageBoxPadding = e1_2.i(modifier, h_2.g(mediumSpacing))
            val imageBoxPolicy = i_2.h(alignment.getTopStart(), false)
            val imageBoxKeyHash = k_2.a(composer, 0)
            val imageBoxLocals = composer.F()
            val imageBoxModifier = androidx.compose.ui.h_2.e(composer, imageBoxPadding)
            val imageBoxConstructor = uiNode.getConstructor()
            if (composer.w() !is androidx.compose.runtime.f_2) {
                k_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.o(imageBoxConstructor)
            } else {
                composer.H()
            }
            val imageBoxUpdater = i4_2.a(composer)
            i4_2.c(imageBoxUpdater, imageBoxPolicy, uiNode.getSetMeasurePolicy())
            i4_2.c(imageBoxUpdater, imageBoxLocals, uiNode.getSetResolvedCompositionLocals())
            val imageBoxSetKeyHash = uiNode.getSetCompositeKeyHash()
            if (imageBoxUpdater.m() || !kotlin.jvm.internal.p_2.b(imageBoxUpdater.f(), imageBoxKeyHash)) {
                imageBoxUpdater.K(imageBoxKeyHash)
                imageBoxUpdater.R(imageBoxKeyHash, imageBoxSetKeyHash)
            }
            i4_2.c(imageBoxUpdater, imageBoxModifier, uiNode.getSetModifier())
            val boxScope = androidx.compose.foundation.layout.l_2.a
            // deviceMap is read by deviceKey four times for this item; a missing entry leaves
            // imageInfo null, and String?.plus then builds a URL that starts with the text null
            // followed by pngEndfix100.
            val imageInfo = AppHelper.deviceMap[item.deviceKey]
            // The image gets a 55 by 72 area aligned to the centre of its box.
            t_2.a(imageInfo?.imageUrl + AppHelper.pngEndfix100, null, boxScope.c(r1_2.s(modifier, h_2.g(55f), h_2.g(72f)), alignment.getCenter()), null, null, null, null, 0.0f, null, 0, false, composer, 48, 0, 2040)
            // Balances the composer.s() of the image box before the text column is opened.
            composer.Q()
            val textColumnAlign = rowScope.c(modifier, alignment.getCenterVertically())
            val textColumnPolicy = p_2.a(arrangement.g(), alignment.getStart(), composer, 0)
            val textColumnKeyHash = k_2.a(composer, 0)
            val textColumnLocals = composer.F()
            val textColumnModifier = androidx.compose.ui.h_2.e(composer, textColumnAlign)
            val textColumnConstructor = uiNode.getConstructor()
            if (composer.w() !is androidx.compose.runtime.f_2) {
                k_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.o(textColumnConstructor)
            } else {
                composer.H()
            }
            val textColumnUpdater = i4_2.a(composer)
            i4_2.c(textColumnUpdater, textColumnPolicy, uiNode.getSetMeasurePolicy())
            i4_2.c(textColumnUpdater, textColumnLocals, uiNode.getSetResolvedCompositionLocals())
            val textColumnSetKeyHash = uiNode.getSetCompositeKeyHash()
            if (textColumnUpdater.m() || !kotlin.jvm.internal.p_2.b(textColumnUpdater.f(), textColumnKeyHash)) {
                textColumnUpdater.K(textColumnKeyHash)
                textColumnUpdater.R(textColumnKeyHash, textColumnSetKeyHash)
            }
            i4_2.c(textColumnUpdater, textColumnModifier, uiNode.getSetModifier())
            val columnScope = s_2.a
            // The t1_2.a calls take 16, 4 and 24 in that order, placed before the name, between
            // name and serial, and after the serial.
            t1_2.a(r1_2.h(modifier, h_2.g(mediumSpacing)), composer, 6)
            val nameInfo = AppHelper.deviceMap[item.deviceKey]
            // toString() on a null result yields the text null, so a device with no map entry or
            // no name shows that word rather than an empty label.
            val deviceName = nameInfo?.deviceName.toString()
            val nameSize = x_2.g(14)
            b3_2.b(deviceName, null, ThemeColors.color(JIColor.BlackDesc60()), nameSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
            t1_2.a(r1_2.h(modifier, h_2.g(4f)), composer, 6)
            val serialInfo = AppHelper.deviceMap[item.deviceKey]
            val serialText: String
            // Because toString() of a null deviceSerial gives the four-character text null, a
            // missing entry or serial still passes this check and shows (null); only a serial
            // whose string form is empty reaches the else branch.
            if (serialInfo?.deviceSerial.toString().length > 0) {
                val shownSerialInfo = AppHelper.deviceMap[item.deviceKey]
                serialText = "(" + shownSerialInfo?.deviceSerial + ")"
            } else {
                serialText = ""
            }
            val serialSize = x_2.g(12)
            b3_2.b(serialText, null, ThemeColors.color(JIColor.BlackDesc40()), serialSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
            val largeSpacing = 24f
            t1_2.a(r1_2.h(modifier, h_2.g(largeSpacing)), composer, 6)
            composer.Q()
            val horizontalEnd = arrangement.c()
            // The button row is aligned to the vertical centre of rowScope, uses arrangement.c()
            // for its horizontal placement, and passes largeSpacing 24 to e1_2.m, the same value
            // as the gap after the serial.
            val buttonRowAlign = e1_2.m(rowScope.c(r1_2.g(modifier, 0.0f, 1, null), alignment.getCenterVertically()), 0.0f, 0.0f, h_2.g(largeSpacing), 0.0f, 11, null)
            val buttonRowPolicy = n1_2.b(horizontalEnd, alignment.getTop(), composer, 6)
            val buttonRowKeyHash = k_2.a(composer, 0)
            val buttonRowLocals = composer.F()
            val buttonRowModifier = androidx.compose.ui.h_2.e(composer, buttonRowAlign)
            val buttonRowConstructor = uiNode.getConstructor()
            if (composer.w() !is androidx.compose.runtime.f_2) {
                k_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.o(buttonRowConstructor)
            } else {
                composer.H()
            }
            val buttonRowUpdater = i4_2.a(composer)
            i4_2.c(buttonRowUpdater, buttonRowPolicy, uiNode.getSetMeasurePolicy())
            i4_2.c(buttonRowUpdater, buttonRowLocals, uiNode.getSetResolvedCompositionLocals())
            val buttonRowSetKeyHash = uiNode.getSetCompositeKeyHash()
            if (buttonRowUpdater.m() || !kotlin.jvm.internal.p_2.b(buttonRowUpdater.f(), buttonRowKeyHash)) {
                buttonRowUpdater.K(buttonRowKeyHash)
                buttonRowUpdater.R(buttonRowKeyHash, buttonRowSetKeyHash)
            }
            i4_2.c(buttonRowUpdater, buttonRowModifier, uiNode.getSetModifier())
            // The button is 74 by 30 with the GreenButton64AD92 color and g_2.c(6), gets
            // smallSpacing 12 passed twice to e1_2.m, and is aligned by r1_2.z to the centre.
            val buttonModifier = r1_2.z(rowScope.c(e1_2.m(androidx.compose.foundation.e_2.c(r1_2.s(modifier, h_2.g(74f), h_2.g(30f)), ThemeColors.color(JIColor.GreenButton64AD92()), g_2.c(h_2.g(6f))), h_2.g(smallSpacing), 0.0f, h_2.g(smallSpacing), 0.0f, 10, null), alignment.getCenterVertically()), alignment.getCenter(), false, 2, null)
            var buttonInteractionSource = composer.f()
            // Same reuse step as for the card, but in a separate stored source, so the button
            // keeps its own source across passes.
            if (buttonInteractionSource === n_2.a.getEmpty()) {
                buttonInteractionSource = androidx.compose.foundation.interaction.l_2.a()
                composer.K(buttonInteractionSource)
            }
            // ConnectButtonClick receives the same activity and item as DeviceCardClick, so both
            // handlers act on one entry.
            val clickableButton = androidx.compose.foundation.n_2.b(buttonModifier, buttonInteractionSource as m_2, null, false, null, null, ConnectButtonClick(activity, item), 28, null)
            val buttonBoxPolicy = i_2.h(alignment.getTopStart(), false)
            val buttonBoxKeyHash = k_2.a(composer, 0)
            val buttonBoxLocals = composer.F()
            val buttonBoxModifier = androidx.compose.ui.h_2.e(composer, clickableButton)
            val buttonBoxConstructor = uiNode.getConstructor()
            if (composer.w() !is androidx.compose.runtime.f_2) {
                k_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.o(buttonBoxConstructor)
            } else {
                composer.H()
            }
            val buttonBoxUpdater = i4_2.a(composer)
            i4_2.c(buttonBoxUpdater, buttonBoxPolicy, uiNode.getSetMeasurePolicy())
            i4_2.c(buttonBoxUpdater, buttonBoxLocals, uiNode.getSetResolvedCompositionLocals())
            val buttonBoxSetKeyHash = uiNode.getSetCompositeKeyHash()
            if (buttonBoxUpdater.m() || !kotlin.jvm.internal.p_2.b(buttonBoxUpdater.f(), buttonBoxKeyHash)) {
                buttonBoxUpdater.K(buttonBoxKeyHash)
                buttonBoxUpdater.R(buttonBoxKeyHash, buttonBoxSetKeyHash)
            }
            i4_2.c(buttonBoxUpdater, buttonBoxModifier, uiNode.getSetModifier())
            val buttonTextSize = x_2.g(12)
            // The label is a fixed literal in white at size 12, with 1 passed in the position
            // where the name and serial texts pass 0.
            b3_2.b("连接设备", null, x1_2.b.getWhite_0d7_KjU(), buttonTextSize, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer, 3462, 3072, 122866)
            // These three calls balance the button box, button row and outer row in reverse order
            // of opening, so moving a child node means moving its whole block from its s() to its
            // Q().
            composer.Q()
            composer.Q()
            composer.Q()
            // Pairs with the q_2.R call made above under the same q_2.I() check.
            if (androidx.compose.runtime.q_2.I()) {
                androidx.compose.runtime.q_2.Q()
            }
        }
    }

}
