package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** A stream of values that observers attach to and detach from; backed by LiveData. */
class ObservableData<T>(private val source: LiveData<T>) {
    fun addObserver(observer: Observer<in T>) = source.observeForever(observer as Observer<T>)

    fun removeObserver(observer: Observer<in T>) = source.removeObserver(observer as Observer<T>)
}
