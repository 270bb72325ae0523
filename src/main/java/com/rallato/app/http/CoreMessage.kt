package com.rallato.app.http

import com.rallato.app.models.Event

import ub.w_2

/**
 * A response pairs the uuid list with its Outcome. An event carries a single Event.
 */
sealed class CoreMessage {
    data class response(val uuid: List<w_2>, val outcome: Outcome) : CoreMessage()
    data class event(val event: Event) : CoreMessage()
}
