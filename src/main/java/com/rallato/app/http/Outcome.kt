/*
 * Result of a core request; its only case wraps an HTTP response.
 */
package com.rallato.app.http

import com.rallato.app.models.HttpResponse

sealed class Outcome  {
    data class http(val res: HttpResponse) : Outcome()
}
