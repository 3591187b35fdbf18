/*
 * Exposes one SharedPreferences key as LiveData: while observed, it reads the current value and
 * then rereads it whenever the updates stream emits that key's name.
 */
package app.preference

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/***
 * 실시간으로 변하는 preference value 값을 livedata 형태로 변환합니다.
 */
class LivePreference<T> constructor(
    private val updates:Observable<String>,
    private val preferences: SharedPreferences,
    private val key: String
) : LiveData<T>() {
    private var disposable: Disposable? = null

    override fun onActive() {
        // A key that is not stored gives null.
        @Suppress("UNCHECKED_CAST")
        value = preferences.all[key] as? T
        // Emissions naming other keys are filtered out, and postValue is used because emissions
        // may arrive off the main thread.
        disposable = updates.filter { item -> item == key }
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : DisposableObserver<String>() {
                override fun onComplete() {}
                override fun onNext(t: String) {
                    @Suppress("UNCHECKED_CAST")
                    postValue(preferences.all[t] as? T)
                }
                override fun onError(e: Throwable) {}
            })
    }

    override fun onInactive() {
        // Each onActive makes a new subscription, so disposing here stops updates until the next
        // activation.
        disposable?.dispose()
    }
}
