/*
 * Wraps an upstream Boolean flow and collects it through FilterFalseCollector, so each collector
 * receives only its false values.
 */
package com.rallato.app.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterFalseFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FilterFalseCollector(collector))
    }
}
