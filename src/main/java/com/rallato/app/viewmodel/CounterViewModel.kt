/*
 * Holds a nullable integer count in LiveData, observed through counter and written through count,
 * and exposes a single process-wide instance that is created lazily under synchronization.
 */
package com.rallato.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CounterViewModel : ViewModel() {
    companion object {
        private val instanceLazy: Lazy<CounterViewModel> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CounterViewModel()
        }
        val INSTANTCE: CounterViewModel
            get() {
                return instanceLazy.value
            }
    }

    private val mutableCounter = MutableLiveData<Int>()
    val counter: LiveData<Int> = mutableCounter


    var count: Int?
        get() = mutableCounter.value
        set(value) {
            // Assigns with setValue, so it must be called on the main thread.
            mutableCounter.value = value
        }

}
