/*
 * Pairs a fixed id and name with a deviceId that starts empty.
 */
package com.rallato.app.model

class ScanRecord(val id: Int, val deviceName: String) {
    var deviceId: String = ""
}
