package app.auth

import android.content.Context

/**
 * The local side of authentication, on the application context.
 */
class LocalDataSource(val context: Context)
