/*
 * init looks up the Bluetooth adapter once and keeps it for the whole app; until then it stays
 * null.
 */
package com.rallato.app.helper

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context

/**
 * Holds the phone's Bluetooth adapter, or null when it has none.
 */
object BleHelper {
    var bluetoothAdapter: BluetoothAdapter? = null

    fun init(context: Context) {
        // Both the service and its adapter may be missing, so both are read with null checks.
        bluetoothAdapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    }
}
