/*
 * Holds two composable lambdas for the Wi-Fi connect flow: button content with a RowScope
 * receiver, so it runs only inside a row-scoped slot, and a plain label for the password field.
 */
package com.rallato.app.ui.device.connect

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * Both properties are var, so code in the module can swap either lambda before it is composed.
 */
internal object ChooseWifiComposables {
    // Content of the "choose Wi-Fi" button
    internal var chooseWifiButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u9009\u62e9Wi-Fi",
            color = RustColors.colorOf(JIColor.GreenButton64AD92())
        )
    }

    // Label of the Wi-Fi password field
    internal var wifiPasswordLabel: @Composable () -> Unit = {
        Text(text = "\u8f93\u5165Wi-Fi\u5bc6\u7801")
    }
}
