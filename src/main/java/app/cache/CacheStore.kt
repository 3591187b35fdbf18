package app.cache

import android.content.Context

/**
 * The app's cache, in the application's cache directory.
 */
class CacheStore(context: Context) {
    /**
     * Read once at construction. The system may delete files here when storage runs low.
     */
    val directory = context.cacheDir
}
