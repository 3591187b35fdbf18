/*
 * Builds the shared Moshi instance used for JSON, with adapters for dates, URIs and errors. Date,
 * LocalDate and LocalDateTime are bound to their exact classes.
 */
package app.di

import app.remote.api.adapter.DateAdapter
import app.remote.api.adapter.ThreetenDateAdapter
import app.remote.api.adapter.ThreetenDateTimeAdapter
import com.fenvitix.gsc.data.api.adapter.UriAdapter
import com.fenvitix.gsc.data.api.error.ErrorAdapter
import com.squareup.moshi.Moshi
import java.util.Date
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MoshiFactory : (Scope, DefinitionParameters) -> Moshi {
    override fun invoke(scope: Scope, params: DefinitionParameters): Moshi {
        // Each date adapter is wrapped in nullSafe, so a JSON null becomes a null value without
        // ever reaching the adapter. UriAdapter and ErrorAdapter are added without an explicit
        // type.
        return Moshi.Builder()
            .add(Date::class.java, DateAdapter().nullSafe())
            .add(LocalDate::class.java, ThreetenDateAdapter().nullSafe())
            .add(LocalDateTime::class.java, ThreetenDateTimeAdapter().nullSafe())
            .add(UriAdapter())
            .add(ErrorAdapter())
            .build()
    }
}
