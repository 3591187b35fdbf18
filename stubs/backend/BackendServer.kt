// Stand-in for the app's backend (the REST ApiService and the chat socket of SocketApi): an in-memory
// server on a free localhost port, for tests and the start command. It keeps what it is sent and answers from it.
package backend

import com.fenvitix.gsc.data.model.ChatHistoryResponse
import com.fenvitix.gsc.data.model.MessageItem
import com.fenvitix.gsc.data.model.PerformanceState
import com.fenvitix.gsc.data.model.Performances
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.data.model.Picture
import com.fenvitix.gsc.data.model.PostEmailRequest
import com.fenvitix.gsc.data.model.ProfileRequest
import com.fenvitix.gsc.data.model.ProfileResponse
import com.fenvitix.gsc.data.model.ProfileType
import com.fenvitix.gsc.data.model.ReportRequest
import com.fenvitix.gsc.data.model.SendMessageRequest
import com.fenvitix.gsc.data.model.UploadPictureResponse
import com.fenvitix.gsc.data.model.ViewResponse
import com.squareup.moshi.Moshi
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class BackendServer(private val moshi: Moshi) {
    private val server = MockWebServer()
    private val routes = mutableListOf<Route>()

    /** The chat socket, at /socket. */
    val chat = ChatSocket(moshi)

    /** Profiles by uid; a signed-in user's profile is made on their first request for it (after sign-up). */
    val profiles = ConcurrentHashMap<String, ProfileResponse>()
    /** Account emails by uid, as the app reports them. */
    val emails = ConcurrentHashMap<String, String>()
    /** Accounts the backend has disabled: any signed-in request from them is refused with DISABLED_USER. */
    val disabled: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val performances = CopyOnWriteArrayList<Performance>()
    val commentReports = CopyOnWriteArrayList<Pair<Int, ReportRequest>>()
    val sentMessages = CopyOnWriteArrayList<Pair<String, SendMessageRequest>>()
    /** The performance id of each view recorded, in order. */
    val views = CopyOnWriteArrayList<Int>()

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

    /** Uploaded images (their multipart request bodies, as text) by the name the server gave them. */
    val images = ConcurrentHashMap<String, String>()

    init {
        route("GET", "publishing/external/v1/users/([^/]+)") { call ->
            val uid = call.groups[0]
            val profile = profiles[uid] ?: if (uid == call.uid) newProfile(uid) else null
            profile?.let { json(ProfileResponse::class.java, it) } ?: error(404, "DATA")
        }
        route("PUT", "accountmng/external/v2/users/([^/]+)") { call ->
            val uid = call.groups[0]
            if (uid != call.uid) return@route error(403, "AUTHORIZATION")
            saveProfile(uid, call.read(ProfileRequest::class.java))
        }
        // competitor registration: the caller's profile takes the form's fields
        route("POST", "accountmng/external/v2/competitors") { call ->
            saveProfile(call.uid ?: return@route error(401, "AUTHORIZATION"), call.read(ProfileRequest::class.java))
        }
        route("POST", "contentmng/external/v1/images") { call ->
            val clientName = Regex("filename=\"([^\"]*)\"").find(call.body)?.groupValues?.get(1) ?: "image"
            val serverName = "images/${images.size + 1}-$clientName"
            images[serverName] = call.body
            json(UploadPictureResponse::class.java, UploadPictureResponse(listOf(Picture(clientName, serverName))))
        }
        route("PUT", "accountmng/external/v1/accounts") { call ->
            emails[call.uid ?: return@route error(401, "AUTHORIZATION")] = call.read(PostEmailRequest::class.java).email
            MockResponse()
        }
        route("GET", "publishing/public/v1/performances/browse") { call ->
            // RSQL-like filter: title=lig='*x*';category==X;state==PUBLISHED
            val filters = call.query("query").orEmpty().split(';').filter { it.isNotEmpty() }
            val found = performances.filter { perf ->
                filters.all { filter ->
                    when {
                        filter.startsWith("title=lig=") -> perf.title.contains(filter.removePrefix("title=lig=").trim('\'', '*'), ignoreCase = true)
                        filter.startsWith("category==") -> perf.category.name == filter.removePrefix("category==")
                        filter.startsWith("state==") -> (perf.state ?: PerformanceState.PUBLISHED).name == filter.removePrefix("state==")
                        else -> true
                    }
                }
            }.sortedByDescending { it.created }
            val size = call.query("size")?.toInt() ?: 20
            val page = call.query("page")?.toInt() ?: 0
            json(Performances::class.java, Performances(found.drop(page * size).take(size), found.size))
        }
        route("POST", "contentmng/external/v1/performances/comments/(\\d+)/reports") { call ->
            commentReports += call.groups[0].toInt() to call.read(ReportRequest::class.java)
            MockResponse()
        }
        route("GET", "messaging/external/v1/chats/messages/history") { call ->
            // The chat's messages that went over the socket, newest first, as SENT or RECEIVED by the caller
            val uid = call.uid ?: return@route error(401, "AUTHORIZATION")
            val history = chat.messages
                .filter { it.chatId == call.query("chatId")?.toInt() && it.date != null && uid in listOf(it.senderUid, it.receiverUid) }
                .sortedByDescending { it.date }
                .map { MessageItem(it.date!!, it.text, if (it.senderUid == uid) "SENT" else "RECEIVED") }
            val offset = call.query("offset")?.toInt() ?: 0
            val limit = call.query("limit")?.toInt() ?: 20
            json(ChatHistoryResponse::class.java, ChatHistoryResponse(history.size, history.drop(offset).take(limit)))
        }
        route("POST", "scoring/public/v2/performances/(\\d+)/views") { call ->
            val performanceId = call.groups[0].toInt()
            views += performanceId
            json(ViewResponse::class.java, ViewResponse(views.size, performanceId))
        }
        route("PUT", "messaging/external/v1/chats/compose") { call ->
            sentMessages += (call.uid ?: return@route error(401, "AUTHORIZATION")) to call.read(SendMessageRequest::class.java)
            MockResponse()
        }
    }

    private fun saveProfile(uid: String, request: ProfileRequest): MockResponse {
        profiles[uid] = (profiles[uid] ?: newProfile(uid)).copy(
            type = request.type, currentName = request.currentName, description = request.description,
            profilePicture = request.profilePicture?.let { android.net.Uri.parse(it) }, country = request.country,
            occupation = request.occupation, birthInformation = request.birthInformation,
            joinGotTalent = request.joinGotTalent, gotTalentAnswer1 = request.gotTalentAnswer1,
            gotTalentAnswer2 = request.gotTalentAnswer2
        )
        return MockResponse()
    }

    private fun newProfile(uid: String) = ProfileResponse(
        profiles.size + 1, ProfileType.USER, null, java.util.Date().toString(), null, null, null, null, null, null,
        null, null, emptyList(), 0, null, null, 0, 0, null, null, null, null
    ).also { profiles[uid] = it }

    fun start(): BackendServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl?.encodedPath ?: return MockResponse().setResponseCode(400)
                if (path == "/socket") return chat.upgrade(request)
                request.getHeader("authorization-iam")?.substringBefore('.')?.takeIf { it in disabled }?.let {
                    return error(403, "DISABLED_USER")
                }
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
