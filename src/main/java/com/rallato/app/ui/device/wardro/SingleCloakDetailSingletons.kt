/*
 * Holds the back icon composable as one shared lambda.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.Composable

object SingleCloakDetailSingletons {
    // Back icon content (lambda-1)
    internal val lambda_1: @Composable () -> Unit = SingleCloakBackIconContent
}
