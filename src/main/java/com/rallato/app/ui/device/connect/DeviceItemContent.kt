package com.rallato.app.ui.device.connect

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.BleDevice
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * Item content of the device row: a card with the device image, its name and serial,
 * and a button that connects to the device.
 */
class DeviceItemContent(
    private val items: List<@JvmSuppressWildcards BleDevice>,
    private val allItems: List<@JvmSuppressWildcards BleDevice>,
    private val screenWidth: Dp,
    private val activity: ChooseDeviceActivity
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // The caller leaves bits 6 clear when it does not know whether itemScope changed; the
        // composer is then asked, giving 4 for changed or 2 for same.
        if ((changed and 6) == 0) {
            dirty = changed or if (composer.changed(itemScope)) 4 else 2
        }
        // Same scheme for index in bits 48: 32 means changed, 16 means same.
        if ((changed and 48) == 0) {
            dirty = dirty or if (composer.changed(index))
                32
            else
                16
        }
        // 147 masks bits 1, 2, 16 and 128; the result 146 means bit 1 is clear and bits 2, 16 and
        // 128 are set. Only then, and only while the composer is skipping, is the whole item
        // skipped.
        if ((dirty and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // This key equals the one given to composableLambdaInstance in DeviceRowContent.
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                )
            }
            val item: BleDevice = items[index]
            allItems.indexOf(item)
            // With more than one device the card leaves room so the next one peeks in
            val cardWidth = if (allItems.size > 1) screenWidth - 20.dp else screenWidth
            // Only the first entry of allItems gets the 24dp lead-in. indexOf matches by equality,
            // so a later entry equal to the first also gets it, and an item absent from allItems
            // (-1) gets none. The padding sits inside cardWidth, so it narrows the content rather
            // than widening the card.
            val startPadding = (if (allItems.indexOf(item) == 0) 24 else 0).dp
            val card = Modifier
                .width(cardWidth)
                .padding(start = startPadding, end = 12.dp)
                .background(
                    RustColors.toComposeColor(JIColor.GreenBackF3F9F7()),
                    RoundedCornerShape(12.dp)
                )
            // rememberedValue reads slots in call order. Adding, removing or moving a remembered
            // read above the button's source shifts which value each read gets.
            var cardInteraction = composer.rememberedValue()
            if (cardInteraction === Composer.Empty) {
                cardInteraction = MutableInteractionSource()
                composer.updateRememberedValue(cardInteraction)
            }
            // With indication null, a press shows no visual feedback. The whole card uses the
            // filter action, while the button below uses ConnectDeviceAction.
            val clickableCard = card.clickable(
                interactionSource = cardInteraction as MutableInteractionSource,
                indication = null,
                onClick = ConnectWithFilterAction(activity, item)
            )

            // Card row
            val cardRowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.Top)
            val cardRowKeyHash = currentCompositeKeyHash
            val cardRowLocals = composer.currentCompositionLocalMap
            val cardRowModifier = composer.materializeModifier(clickableCard)
            val node = ComposeUiNode.Companion
            val cardRowFactory = node.Constructor
            // invalidApplier is called when the applier is not an Applier, so no node is built on
            // a wrong target.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            // A new node is created only while inserting. On recomposition the existing node at
            // this position is reused.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(cardRowFactory)
            } else {
                composer.useNode()
            }
            val cardRowUpdater = Updater<ComposeUiNode>(composer)
            cardRowUpdater.set(cardRowPolicy, node.SetMeasurePolicy)
            cardRowUpdater.set(cardRowLocals, node.SetResolvedCompositionLocals)
            val setCardRowKeyHash = node.SetCompositeKeyHash
            // The key hash is written on insert or when it differs from the stored one, so an
            // unchanged hash costs no node update.
            if (cardRowUpdater.composer.inserting || cardRowUpdater.composer.rememberedValue() != cardRowKeyHash) {
                cardRowUpdater.composer.updateRememberedValue(cardRowKeyHash)
                cardRowUpdater.composer.apply(cardRowKeyHash, setCardRowKeyHash)
            }
            // The modifier is set after the policy, locals and key hash, the same order used by
            // every node below.
            cardRowUpdater.set(cardRowModifier, node.SetModifier)
            val rowScope: RowScope = RowScopeInstance

            // Device image box
            val imageBox = Modifier.padding(16.dp)
            val imageBoxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val imageBoxKeyHash = currentCompositeKeyHash
            val imageBoxLocals = composer.currentCompositionLocalMap
            val imageBoxModifier = composer.materializeModifier(imageBox)
            val imageBoxFactory = node.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(imageBoxFactory)
            } else {
                composer.useNode()
            }
            val imageBoxUpdater = Updater<ComposeUiNode>(composer)
            imageBoxUpdater.set(imageBoxPolicy, node.SetMeasurePolicy)
            imageBoxUpdater.set(imageBoxLocals, node.SetResolvedCompositionLocals)
            val setImageBoxKeyHash = node.SetCompositeKeyHash
            if (imageBoxUpdater.composer.inserting || imageBoxUpdater.composer.rememberedValue() != imageBoxKeyHash) {
                imageBoxUpdater.composer.updateRememberedValue(imageBoxKeyHash)
                imageBoxUpdater.composer.apply(imageBoxKeyHash, setImageBoxKeyHash)
            }
            imageBoxUpdater.set(imageBoxModifier, node.SetModifier)
            val boxScope: BoxScope = BoxScopeInstance
            val imageInfo = AppHelper.deviceMap[item.localName]
            // The URL is the entry's imageUrl with pngEndfix100 appended.
            AsyncImage(
                model = imageInfo?.imageUrl + AppHelper.pngEndfix100,
                contentDescription = null,
                modifier = with(boxScope) { Modifier.size(55.dp, 72.dp).align(Alignment.Center) }
            )
            composer.endNode()

            // Name and serial column
            val infoColumn = with(rowScope) { Modifier.align(Alignment.CenterVertically) }
            val infoColumnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start)
            val infoColumnKeyHash = currentCompositeKeyHash
            val infoColumnLocals = composer.currentCompositionLocalMap
            val infoColumnModifier = composer.materializeModifier(infoColumn)
            val infoColumnFactory = node.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(infoColumnFactory)
            } else {
                composer.useNode()
            }
            val infoColumnUpdater = Updater<ComposeUiNode>(composer)
            infoColumnUpdater.set(infoColumnPolicy, node.SetMeasurePolicy)
            infoColumnUpdater.set(infoColumnLocals, node.SetResolvedCompositionLocals)
            val setInfoColumnKeyHash = node.SetCompositeKeyHash
            if (infoColumnUpdater.composer.inserting || infoColumnUpdater.composer.rememberedValue() != infoColumnKeyHash) {
                infoColumnUpdater.composer.updateRememberedValue(infoColumnKeyHash)
                infoColumnUpdater.composer.apply(infoColumnKeyHash, setInfoColumnKeyHash)
            }
            infoColumnUpdater.set(infoColumnModifier, node.SetModifier)
            val columnScope: ColumnScope = ColumnScopeInstance
            // Vertical stack: 16dp, name, 4dp, serial, 24dp. The outer spacers set the card height
            // around the text.
            Spacer(Modifier.height(16.dp))
            Text(
                text = AppHelper.deviceMap[item.localName]?.deviceName.toString(),
                color = RustColors.toComposeColor(JIColor.BlackDesc60()),
                fontSize = 14.sp
            )
            Spacer(Modifier.height(4.dp))
            // The serial is wrapped in parentheses only when its text is non-empty. A missing map
            // entry or serial yields null, orEmpty turns it into "", and the text stays empty.
            val serialText = when {
                AppHelper.deviceMap[item.localName]?.deviceSerial?.toString().orEmpty().length > 0 -> {
                    "(${AppHelper.deviceMap[item.localName]?.deviceSerial})"
                }

                else -> {
                    ""
                }
            }
            Text(
                text = serialText,
                color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                fontSize = 12.sp
            )
            Spacer(Modifier.height(24.dp))
            composer.endNode()

            // Row holding the connect button at the end
            val actionRowArrangement = Arrangement.End
            // fillMaxWidth takes the row width left after the image box and column.
            // Arrangement.End then pushes the button against the 24dp end padding.
            val actionRow = with(rowScope) {
                Modifier.fillMaxWidth().align(Alignment.CenterVertically)
            }.padding(end = 24.dp)
            val actionRowPolicy = rowMeasurePolicy(actionRowArrangement, Alignment.Top)
            val actionRowKeyHash = currentCompositeKeyHash
            val actionRowLocals = composer.currentCompositionLocalMap
            val actionRowModifier = composer.materializeModifier(actionRow)
            val actionRowFactory = node.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(actionRowFactory)
            } else {
                composer.useNode()
            }
            val actionRowUpdater = Updater<ComposeUiNode>(composer)
            actionRowUpdater.set(actionRowPolicy, node.SetMeasurePolicy)
            actionRowUpdater.set(actionRowLocals, node.SetResolvedCompositionLocals)
            val setActionRowKeyHash = node.SetCompositeKeyHash
            if (actionRowUpdater.composer.inserting || actionRowUpdater.composer.rememberedValue() != actionRowKeyHash) {
                actionRowUpdater.composer.updateRememberedValue(actionRowKeyHash)
                actionRowUpdater.composer.apply(actionRowKeyHash, setActionRowKeyHash)
            }
            actionRowUpdater.set(actionRowModifier, node.SetModifier)

            // Connect button
            val button = with(rowScope) {
                // The fixed 74x30dp size minus 12dp on each side leaves 50dp for the label.
                // wrapContentSize centres it, and maxLines keeps it to one line.
                Modifier
                    .size(74.dp, 30.dp)
                    .background(
                        RustColors.toComposeColor(JIColor.GreenButton64AD92()),
                        RoundedCornerShape(6.dp)
                    )
                    .padding(start = 12.dp, end = 12.dp)
                    .align(Alignment.CenterVertically)
            }.wrapContentSize(Alignment.Center)
            // This is the second remembered slot, read after the card's key-hash slots. It must
            // stay in this position relative to them.
            var buttonInteraction = composer.rememberedValue()
            if (buttonInteraction === Composer.Empty) {
                buttonInteraction = MutableInteractionSource()
                composer.updateRememberedValue(buttonInteraction)
            }
            val clickableButton = button.clickable(
                interactionSource = buttonInteraction as MutableInteractionSource,
                indication = null,
                onClick = ConnectDeviceAction(activity, item)
            )
            val buttonBoxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val buttonBoxKeyHash = currentCompositeKeyHash
            val buttonBoxLocals = composer.currentCompositionLocalMap
            val buttonBoxModifier = composer.materializeModifier(clickableButton)
            val buttonBoxFactory = node.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(buttonBoxFactory)
            } else {
                composer.useNode()
            }
            val buttonBoxUpdater = Updater<ComposeUiNode>(composer)
            buttonBoxUpdater.set(buttonBoxPolicy, node.SetMeasurePolicy)
            buttonBoxUpdater.set(buttonBoxLocals, node.SetResolvedCompositionLocals)
            val setButtonBoxKeyHash = node.SetCompositeKeyHash
            if (buttonBoxUpdater.composer.inserting || buttonBoxUpdater.composer.rememberedValue() != buttonBoxKeyHash) {
                buttonBoxUpdater.composer.updateRememberedValue(buttonBoxKeyHash)
                buttonBoxUpdater.composer.apply(buttonBoxKeyHash, setButtonBoxKeyHash)
            }
            buttonBoxUpdater.set(buttonBoxModifier, node.SetModifier)
            Text(
                text = "连接设备",
                color = Color.White,
                fontSize = 12.sp,
                maxLines = 1
            )
            // These close the button box, the action row and the card row, in reverse of their
            // opening. The image box and column were closed earlier, so the five starts and five
            // ends balance.
            composer.endNode()
            composer.endNode()
            composer.endNode()
            // This ends the trace only when one was started above, keeping start and end paired.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
