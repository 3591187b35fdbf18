package app.di

/**
 * Where the backend is: the system property "booyang.server" (e.g. "http://localhost:1234/") points the REST API
 * and the chat socket at one host; unset, the app's own hosts are used.
 */
object ServerSetting {
    private val server: String? get() = System.getProperty("booyang.server")

    val apiBaseUrl: String get() = server?.let { "${it}api/" } ?: "https://backend.example/api/"

    val socketUrl: String get() = server?.let { it.replaceBefore("://", if (it.startsWith("https")) "wss" else "ws") + "socket" }
        ?: "wss://api.service.example/socket"
}
