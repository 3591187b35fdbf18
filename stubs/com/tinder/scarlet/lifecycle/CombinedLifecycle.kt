// Part of the Scarlet 0.2.x lifecycle stand-ins (LifecycleRegistry and the android lifecycles): combineWith of
// scarlet-core 0.1.12's Lifecycle. The combined lifecycle is destroyed when any part is, started only when every
// part is started, and otherwise stopped as the first part that is not started.
package com.tinder.scarlet.lifecycle

import com.tinder.scarlet.Lifecycle
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Subscriber

internal class CombinedLifecycle(parts: List<Lifecycle>) : Lifecycle {
    private val states: Flowable<Lifecycle.State> = Flowable
        .combineLatest(parts, Function<Array<Any>, Lifecycle.State> { latest ->
            val partStates = latest.map { it as Lifecycle.State }
            partStates.firstOrNull { it == Lifecycle.State.Destroyed }
                ?: partStates.firstOrNull { it != Lifecycle.State.Started }
                ?: Lifecycle.State.Started
        })
        .distinctUntilChanged()

    override fun subscribe(subscriber: Subscriber<in Lifecycle.State>) = states.subscribe(subscriber)

    override fun combineWith(vararg others: Lifecycle): Lifecycle = CombinedLifecycle(listOf(this, *others))
}
