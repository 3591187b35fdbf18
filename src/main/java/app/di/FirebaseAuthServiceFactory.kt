/*
 * Koin definition that builds a FirebaseAuthService around the FirebaseAuth resolved from the same
 * scope, ignoring the definition parameters.
 */
package app.di

import app.auth.FirebaseAuthService
import com.google.firebase.auth.FirebaseAuth
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FirebaseAuthServiceFactory : (Scope, DefinitionParameters) -> FirebaseAuthService {
    override fun invoke(scope: Scope, params: DefinitionParameters): FirebaseAuthService {
        val firebaseAuth: FirebaseAuth = scope.get(FirebaseAuth::class, null, null)

        return FirebaseAuthService(firebaseAuth)
    }
}
