package com.rallato.app.helper

class HostConfig {
    companion object {

        val host: String
            get() {
                return "https://portal.example/"
            }

        val serverHost: String
            get() {
                return "https://backend.example/"
            }

        /**
         * Unlike the two HTTP hosts, this one has no trailing slash.
         */
        val webSocketHost: String
            get() {
                return "wss://backend.example"
            }

    }
}
