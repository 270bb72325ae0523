package com.rallato.app.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Holds the card elevation, which is 0.dp unless a value is given.
 */
data class Elevations(val card: Dp = 0.dp)
