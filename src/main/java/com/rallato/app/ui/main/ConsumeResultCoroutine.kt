package com.rallato.app.ui.main

import kotlinx.coroutines.CoroutineScope

/** Coroutine body that performs no work. */
class ConsumeResultCoroutine : suspend (CoroutineScope) -> Unit {
    /**
     * Returns at once, so anything awaiting it resumes immediately.
     */
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
