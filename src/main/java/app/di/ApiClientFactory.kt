/*
 * Builds the Retrofit implementation of ApiService from the OkHttpClient and Moshi instances
 * resolved in the Koin scope, so both must be defined there before this runs. The service is
 * returned as Any to match the factory signature shared by these definitions.
 */
package app.di

import app.remote.api.ApiService
import app.remote.api.adapter.ApiResponseCallAdapterFactory
import app.remote.api.adapter.AsyncCallAdapterFactory
import app.remote.api.adapter.CallResultCallAdapterFactory
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiClientFactory : (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // Every request made through the returned ApiService goes through this client's
        // interceptors, cache and timeouts.
        val client = scope.get<OkHttpClient>()
        val moshi = scope.get<Moshi>()

        // Call adapter factories are consulted in the order they are registered.
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
            .addCallAdapterFactory(AsyncCallAdapterFactory.create())
            .addCallAdapterFactory(CallResultCallAdapterFactory.create())
            .baseUrl(ServerSetting.apiBaseUrl)
            .build()
            .create(ApiService::class.java)
    }
}
