// Part of the Scarlet 0.2.x stand-in (see com.tinder.scarlet.Scarlet): scarlet-core 0.1.12's Stream over an
// RxJava Flowable, the form in which the stand-in hands streams to the configured StreamAdapters.
package com.tinder.scarlet.internal

import com.tinder.scarlet.Stream
import io.reactivex.Flowable
import org.reactivestreams.Subscriber

internal class FlowableStream<T>(private val flowable: Flowable<T>) : Stream<T> {

    override fun subscribe(subscriber: Subscriber<in T>) = flowable.subscribe(subscriber)

    override fun start(observer: Stream.Observer<T>): Stream.Disposable {
        val disposable = flowable.subscribe(observer::onNext, observer::onError, observer::onComplete)
        return object : Stream.Disposable {
            override fun dispose() = disposable.dispose()

            override fun isDisposed() = disposable.isDisposed
        }
    }
}
