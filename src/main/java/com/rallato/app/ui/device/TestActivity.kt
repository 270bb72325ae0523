/*
 * Hosts a Compose screen with one AnimatedProgressSwitch whose progress lives in a remembered
 * float state, and holds Bluetooth members: the default adapter, a result launcher that only logs
 * outcomes, a snapshot of bonded devices and a receiver that collects discovered devices. Property
 * initializers run at construction, so these run before onCreate.
 */
package com.rallato.app.ui.device

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.rallato.app.component.washdetail.AnimatedProgressSwitch

class TestActivity : ComponentActivity() {
    private fun getProgressValue(progress: MutableState<Float>): Float {
        return progress.value
    }

    private fun setProgress(progress: MutableState<Float>, newValue: Float) {
        progress.value = newValue
    }

    private fun updateProgress(progress: MutableState<Float>, newValue: Float) {
        setProgress(progress, newValue)
    }

    @Composable
    fun AniScrollSwitch() {
        // remember keeps the state across recompositions; the switch starts at 1f.
        val progress = remember { mutableStateOf(1f) }
        // Reading the value here subscribes this composable to it, so each write through
        // updateProgress recomposes the switch with the new value.
        AnimatedProgressSwitch(progress = getProgressValue(progress), onProgressChange = { updateProgress(progress, it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
             AniScrollSwitch()
        }
    }

    val scanState = 1
    private val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    /**
     * Registering at construction meets the rule that registration happens before the activity is
     * started; results go to PermissionResultLogger.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            PermissionResultLogger
        )
    /**
     * Read once at construction; a missing adapter or a SecurityException both yield an empty set.
     */
    private var bondedDevices: Set<BluetoothDevice> = try {
        bluetoothAdapter?.bondedDevices
    } catch (e: SecurityException) {
        null
    } ?: emptySet()
    var discoveredDevices: Set<BluetoothDevice> = emptySet()
    private val discoveryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                BluetoothDevice.ACTION_FOUND -> {
                    intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE)
                        ?.let {
                            // Builds a new set each time, so a device already present is not added
                            // twice; an intent without a device only logs.
                            discoveredDevices=(discoveredDevices+it)

                        }
                    Log.e("Bluetooth", "onReceive: Device found")
                }
                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                    Log.i("Bluetooth", "onReceive: Started Discovery")
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    Log.i("Bluetooth", "onReceive: Finished Discovery")
                }
            }
        }
    }

    private val modelPath = "models/damaged_helmet.glb"
    private val maxModelCount = 10




}
