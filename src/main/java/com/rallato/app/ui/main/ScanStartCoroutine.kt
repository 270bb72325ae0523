package com.rallato.app.ui.main

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings

import kotlinx.coroutines.delay

// Waits one second before starting the scan
suspend fun ScanStartCoroutine(scanner: BluetoothLeScanner, settings: ScanSettings, scanCallback: ScanCallback) {
    // Suspends instead of blocking, so cancelling the caller during this second means the scan
    // never starts.
    delay(1000)
    // empty ScanFilter list ,so no filter
    scanner.startScan(listOf<ScanFilter>(), settings, scanCallback)
}
