// Stand-in for the app's backend (the REST ApiService and the chat socket of SocketApi): an in-memory
// server on a free localhost port, for tests and the start command. It keeps what it is sent and answers from it.
package backend

import com.squareup.moshi.Moshi
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class BackendServer(private val moshi: Moshi) {
    private val server = MockWebServer()
    private val routes = mutableListOf<Route>()

    /** The chat socket, at /socket. */
    val chat = ChatSocket(moshi)

    /** What `booyang.server` is set to so that the app talks to this server. */
    val url: String get() = server.url("/").toString()

    private class Route(val method: String, val path: Regex, val handle: (Call) -> MockResponse)

    /** One request as a handler sees it: the caller's uid (from the token), path groups, query and body. */
    inner class Call(val request: RecordedRequest, val groups: List<String>) {
        val uid: String? = request.getHeader("authorization-iam")?.substringBefore('.')
        val body: String = request.body.readUtf8()
        fun query(name: String): String? = request.requestUrl?.queryParameter(name)
        fun <T> read(type: Class<T>): T = moshi.adapter(type).fromJson(body)!!
    }

    fun route(method: String, path: String, handle: (Call) -> MockResponse) {
        routes += Route(method, Regex("/api/$path"), handle)
    }

    fun <T> json(type: Class<T>, value: T, code: Int = 200): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
            .setBody(moshi.adapter(type).toJson(value))

    fun error(code: Int, errorType: String): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
            .setBody("""{"code":$code,"message":"$errorType"}""")

    fun start(): BackendServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl?.encodedPath ?: return MockResponse().setResponseCode(400)
                if (path == "/socket") return chat.upgrade(request)
                for (route in routes) {
                    val match = route.path.matchEntire(path) ?: continue
                    if (route.method == request.method) return route.handle(Call(request, match.groupValues.drop(1)))
                }
                return MockResponse().setResponseCode(404)
            }
        }
        server.start()
        return this
    }

    fun shutdown() = server.shutdown()
}
