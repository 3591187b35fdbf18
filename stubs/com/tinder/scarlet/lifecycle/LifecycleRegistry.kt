// Stand-in for Scarlet 0.2.x's com.tinder.scarlet.lifecycle.LifecycleRegistry (not served): a Lifecycle
// (scarlet-core 0.1.12's interface) whose state is set with onNext. A new subscriber gets the current state;
// with a throttle timeout, states that follow each other within it collapse into the last one.
package com.tinder.scarlet.lifecycle

import com.tinder.scarlet.Lifecycle
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.reactivestreams.Subscriber

class LifecycleRegistry(
    throttleTimeoutMillis: Long = 0L,
    scheduler: Scheduler = Schedulers.computation()
) : Lifecycle {
    private val processor = BehaviorProcessor.create<Lifecycle.State>().toSerialized()

    private val states: Flowable<Lifecycle.State> =
        (if (throttleTimeoutMillis > 0L) processor.debounce(throttleTimeoutMillis, TimeUnit.MILLISECONDS, scheduler)
        else processor)
            .distinctUntilChanged()

    /** Sets the state; after Destroyed the registry takes no more states. */
    fun onNext(state: Lifecycle.State) {
        processor.onNext(state)
        if (state == Lifecycle.State.Destroyed) processor.onComplete()
    }

    override fun subscribe(subscriber: Subscriber<in Lifecycle.State>) = states.subscribe(subscriber)

    override fun combineWith(vararg others: Lifecycle): Lifecycle = CombinedLifecycle(listOf(this, *others))
}
