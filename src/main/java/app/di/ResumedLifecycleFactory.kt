/*
 * Builds the Lifecycle that gates the socket connection. It merges three inputs: the whole
 * process's resumed state, device connectivity and the app's ConnectionsLifecycle.
 */
package app.di

import androidx.lifecycle.ProcessLifecycleOwner
import app.connections.ConnectionsLifecycle
import com.fenvitix.gsc.BooyangApp
import com.tinder.scarlet.lifecycle.LifecycleRegistry
import com.tinder.scarlet.lifecycle.android.ConnectivityOnLifecycle
import com.tinder.scarlet.lifecycle.android.LifecycleOwnerResumedLifecycle
import io.reactivex.schedulers.Schedulers
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ResumedLifecycleFactory(val owner: AppModuleDefinition) : (Scope, DefinitionParameters) -> Any {

    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        val connectionsLifecycle: ConnectionsLifecycle = scope.get(ConnectionsLifecycle::class, null, null)
        // ConnectivityOnLifecycle needs the application context, which comes from the owning
        // module definition rather than from the scope.
        val app: BooyangApp = owner.app
        // ProcessLifecycleOwner tracks the app as a whole, so switching between activities does
        // not count as leaving the resumed state.
        val lifecycleOwner = ProcessLifecycleOwner.get()
        val scheduler = Schedulers.computation()
        // Events are throttled by one second
        val lifecycleRegistry = LifecycleRegistry(1000L, scheduler)
        // The order of combineWith calls follows the inputs' listing; all three feed one Lifecycle
        // that the socket client uses to open and close its connection.
        return LifecycleOwnerResumedLifecycle(lifecycleOwner, lifecycleRegistry)
            .combineWith(ConnectivityOnLifecycle(app))
            .combineWith(connectionsLifecycle)
    }
}
