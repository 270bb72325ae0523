/*
 * Defines the app's Compose theme. RallatoTheme wraps content in a Material 3 theme with one fixed
 * color scheme. Outside edit mode, it also sets the status bar appearance from darkTheme after
 * each composition. Material 2 palettes and two elevation presets are also declared here at file
 * level.
 */
package com.rallato.app.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat

/**
 * Material 2 palettes with black primary and secondary; RallatoTheme passes only the Material 3
 * scheme below to its content.
 */
private val DarkColorScheme = darkColors(
    primary = Color.Black,
    secondary = Color.Black,
)

private val LightColorScheme = lightColors(
    primary = Color.Black,
    secondary = Color.Black,
)

private val ZeroElevations = Elevations()
/**
 * Two presets: cards flat at 0.dp or raised at 1.dp.
 */
private val DefaultElevations = Elevations(card = 1.dp)


/**
 * Wraps content in MaterialTheme; darkTheme defaults to the system setting and is read only by the
 * status bar step.
 */
@Composable
fun RallatoTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    // The context is read, but no dynamic color scheme is applied
    if (dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val context = LocalContext.current
    }

    // Built with the same fixed values on every recomposition, whatever darkTheme is: black
    // primary on white background and surface, with most tertiary, variant and inverse roles
    // transparent.
    val colorScheme = ColorScheme(
        primary = Color.Black,
        onPrimary = Color.White,
        primaryContainer = Color.White,
        onPrimaryContainer = Color.White,
        inversePrimary = Color.Transparent,

        secondary = Color(0xFF03DAC6),
        onSecondary = Color.Black,
        secondaryContainer = Color.Transparent,
        onSecondaryContainer = Color.Transparent,

        tertiary = Color.Transparent,
        onTertiary = Color.Transparent,
        tertiaryContainer = Color.Transparent,
        onTertiaryContainer = Color.Transparent,

        background = Color.White,
        onBackground = Color.Black,

        surface = Color.White,
        onSurface = Color.Black,
        surfaceVariant = Color.Transparent,
        onSurfaceVariant = Color.Transparent,
        surfaceTint = Color.Transparent,

        inverseSurface = Color.Transparent,
        inverseOnSurface = Color.Transparent,

        error = Color.Red,
        onError = Color.Red,
        errorContainer = Color.Red,
        onErrorContainer = Color.Red,

        outline = Color.Transparent,
        outlineVariant = Color.Transparent,
        scrim = Color.Transparent,

        surfaceBright = Color.Unspecified,
        surfaceContainer = Color.Unspecified,
        surfaceContainerHigh = Color.Unspecified,
        surfaceContainerHighest = Color.Unspecified,
        surfaceContainerLow = Color.Unspecified,
        surfaceContainerLowest = Color.Unspecified,
        surfaceDim = Color.Unspecified
    )

    val view = LocalView.current
    // Edit mode is the layout preview, where the view's context may not be an Activity, so the
    // window step is skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the status bar flag follows the
        // current darkTheme value.
        SideEffect {
            // The cast needs the view's context to be an Activity; any other context throws
            // ClassCastException.
            val window = (view.context as Activity).window
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = darkTheme
        }
    }

    // Only colorScheme is supplied, so typography and shapes keep MaterialTheme's defaults.
    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}
