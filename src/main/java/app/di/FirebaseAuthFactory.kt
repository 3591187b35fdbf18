/*
 * Supplies the FirebaseAuth singleton, first calling useAppLanguage so that auth messages sent to
 * users follow the app's locale.
 */
package app.di

import com.google.firebase.auth.FirebaseAuth
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FirebaseAuthFactory : (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        val auth = FirebaseAuth.getInstance()
        auth.useAppLanguage()
        return auth
    }
}
