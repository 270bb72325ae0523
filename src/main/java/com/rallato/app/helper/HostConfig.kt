/*
 * Exposes the web, HTTP and WebSocket host strings. Each getter calls its bloc function on every
 * access, so nothing is cached here.
 */
package com.rallato.app.helper

import com.rallato.app.bloc.httpHost
import com.rallato.app.bloc.webHost
import com.rallato.app.bloc.wsHost

class HostConfig {
    companion object {

        val host: String
            get() {
                return webHost()
            }

        val serverHost: String
            get() {
                return httpHost()
            }

        val webSocketHost: String
            get() {
                return wsHost()
            }

    }
}
