/*
 * Forwards only false values to the downstream collector and silently drops every true one.
 */
package com.rallato.app.ui.main

import kotlinx.coroutines.flow.FlowCollector

class FilterFalseCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) downstream.emit(value)
    }
}
