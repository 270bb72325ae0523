/*
 * Each invocation creates a new Compose state holder that starts at false.
 */
package com.rallato.app.ui.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object BooleanStateFactory:()-> MutableState<Boolean>{
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }

}
