/*
 * Either a response, tagged with a byte id and carrying an Outcome, or a wrapped Event.
 */
package com.rallato.app.http

import com.rallato.app.models.Event

sealed class CoreMessage {
    data class response(val uuid: List<UByte>, val outcome: Outcome) : CoreMessage()
    data class event(val event: Event) : CoreMessage()
}
