package com.rallato.app.ui.device

/**
 * Body of the coroutine launched after a reset; it does no work.
 */
suspend fun resetCoroutineAction() {
}
