package app.di

/**
 * The one setting that says which server the app talks to: the system property "booyang.server"
 * (e.g. "http://localhost:1234/"). The REST base URL and the chat socket URL both derive from it;
 * when it is unset, they are the app's own hosts.
 */
object ServerSetting {
    private const val PROPERTY = "booyang.server"

    /** Read on every access, so a server set after start-up is still seen by the next request. */
    private val server: String?
        get() = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }?.trimEnd('/')?.plus("/")

    val apiBaseUrl: String
        get() = server?.let { it + "api/" } ?: "https://backend.example/api/"

    /** The S3 endpoint that uploads go to, or null for the bucket's own region endpoint. */
    val s3Endpoint: String?
        get() = server?.trimEnd('/')

    /** The same server with its scheme made ws (from http) or wss (from https). */
    val socketUrl: String
        get() = server?.let { it.replaceFirst(Regex("^http(s?)://"), "ws$1://") + "socket" }
            ?: "wss://api.service.example/socket"
}
