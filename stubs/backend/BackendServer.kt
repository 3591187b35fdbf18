// Stand-in for the app's backend (the REST ApiService and the chat socket of SocketApi): an in-memory
// server on a free localhost port, for tests and the start command. It keeps what it is sent and answers from it.
package backend

import app.buy.boost.BoostPackage
import app.buy.votes.VotesPackage
import com.fenvitix.gsc.data.model.ChatConnectionType
import com.fenvitix.gsc.data.model.ChatHistoryResponse
import com.fenvitix.gsc.data.model.Comment
import com.fenvitix.gsc.data.model.CommentRequest
import com.fenvitix.gsc.data.model.CommentResponse
import com.fenvitix.gsc.data.model.PerformanceDetail
import com.fenvitix.gsc.data.model.Score
import com.fenvitix.gsc.data.model.Vote
import com.fenvitix.gsc.data.model.VoteResponse
import com.fenvitix.gsc.data.model.VoteRestriction
import com.fenvitix.gsc.data.model.ChatItem
import com.fenvitix.gsc.data.model.ChatResponse
import com.fenvitix.gsc.data.model.Competitor
import com.fenvitix.gsc.data.model.ConnectionSearchItem
import com.fenvitix.gsc.data.model.ConnectionsSearchResponse
import com.fenvitix.gsc.data.model.CreateConnectionRequest
import com.fenvitix.gsc.data.model.FavoritePerformance
import com.fenvitix.gsc.data.model.FavoritePerformancesResponse
import com.fenvitix.gsc.data.model.FavoriteUser
import com.fenvitix.gsc.data.model.FavoriteUsersResponse
import com.fenvitix.gsc.data.model.ReadConversationMessage
import com.fenvitix.gsc.data.model.PerformanceType
import com.fenvitix.gsc.data.model.Recommended
import com.fenvitix.gsc.data.model.SimplifiedPerformances
import com.fenvitix.gsc.data.model.TutorialOverviewResponse
import com.fenvitix.gsc.data.model.TutorialResponse
import com.fenvitix.gsc.data.model.MessageItem
import com.fenvitix.gsc.data.model.MessageSocket
import com.fenvitix.gsc.data.model.PerformanceState
import com.fenvitix.gsc.data.model.Performances
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.data.model.Picture
import com.fenvitix.gsc.data.model.PostEmailRequest
import com.fenvitix.gsc.data.model.PostPerfFileNameResponse
import com.fenvitix.gsc.data.model.PostPerfRequest
import com.fenvitix.gsc.data.model.PostPerfResult
import com.fenvitix.gsc.data.model.Video
import com.fenvitix.gsc.data.model.ProfileRequest
import com.fenvitix.gsc.data.model.ProfileResponse
import com.fenvitix.gsc.data.model.ProfileType
import com.fenvitix.gsc.data.model.PurchaseRequest
import com.fenvitix.gsc.data.model.UsePointsRequest
import com.fenvitix.gsc.data.model.ValidatePurchaseResponse
import com.fenvitix.gsc.data.model.ReportRequest
import com.fenvitix.gsc.data.model.SendMessageRequest
import com.fenvitix.gsc.data.model.UploadPictureResponse
import com.fenvitix.gsc.data.model.ViewResponse
import com.fenvitix.gsc.data.model.CurrentName
import com.fenvitix.gsc.data.model.Leaderboard
import com.fenvitix.gsc.data.model.LeaderboardList
import com.fenvitix.gsc.data.model.TopListAddRequest
import com.fenvitix.gsc.data.model.TopListItemResponse
import com.fenvitix.gsc.data.model.TopListPerformance
import com.fenvitix.gsc.data.model.TopListResponse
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
    val tutorials = CopyOnWriteArrayList<Performance>()
    /** The comments of each performance, oldest first. */
    val comments = ConcurrentHashMap<Int, CopyOnWriteArrayList<Comment>>()
    /** When each user (uid) may next vote for each performance (id). */
    val nextVotes = ConcurrentHashMap<Pair<String, Int>, java.util.Date>()
    /** The reactions to each comment (id), oldest first. */
    val reactions = ConcurrentHashMap<Int, CopyOnWriteArrayList<Comment>>()
    val commentReports = CopyOnWriteArrayList<Pair<Int, ReportRequest>>()
    /** The reports of users (uid) and of performances (id), in order. */
    val userReports = CopyOnWriteArrayList<Pair<String, com.fenvitix.gsc.data.model.ReportUserRequest>>()
    val performanceReports = CopyOnWriteArrayList<Pair<Int, ReportRequest>>()
    /** The problems reported with the app, in order. */
    val issues = CopyOnWriteArrayList<com.fenvitix.gsc.data.model.ReportAppRequest>()
    /** The performance id of each view recorded, in order. */
    val views = CopyOnWriteArrayList<Int>()
    /** S3: the stored objects by "bucket/key", and the file names handed out for uploads. */
    val objects = ConcurrentHashMap<String, ByteArray>()
    val fileNames: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Each performance created from an upload, with the request that created it. */
    val created = CopyOnWriteArrayList<Pair<Int, PostPerfRequest>>()
    /** S3's multipart uploads under way: the parts received so far by number, by upload id. */
    val multipartUploads = ConcurrentHashMap<String, java.util.concurrent.ConcurrentSkipListMap<Int, ByteArray>>()
    /** While set, S3 holds back its answer to each part it receives until this is counted down. */
    @Volatile var partsHeld: java.util.concurrent.CountDownLatch? = null

    /** A chat between the user who asked for it ([from]) and the one asked ([to]); [blockedBy] is who blocked it. */
    class Chat(val id: Int, val from: Competitor, val to: Competitor, var state: ChatConnectionType, val created: java.util.Date) {
        var blockedBy: String? = null
        fun other(uid: String) = if (from.uid == uid) to else from
    }
    val chats = CopyOnWriteArrayList<Chat>()

    /** What `booyang.server` is set to so that the app talks to this server. */
    val url: String get() = server.url("/").toString()

    private class Route(val method: String, val path: Regex, val handle: (Call) -> MockResponse)

    /** One request as a handler sees it: the caller's uid (from the token), path groups, query and body. */
    inner class Call(val request: RecordedRequest, val groups: List<String>) {
        val uid: String? = request.getHeader("authorization-iam")?.substringBefore('.')
        val body: String = request.body.readUtf8()
        fun query(name: String): String? = request.requestUrl?.queryParameter(name)
        fun <T> read(type: Class<T>): T = moshi.adapter(type).fromJson(body)!!
        /** The page of [list] that the query's page and size (20 by default) ask for. */
        fun <T> page(list: List<T>): List<T> {
            val size = query("size")?.toInt() ?: 20
            return list.drop((query("page")?.toInt() ?: 0) * size).take(size)
        }
    }

    fun route(method: String, path: String, handle: (Call) -> MockResponse) {
        routes += Route(method, Regex("/api/$path"), handle)
    }

    fun <T> json(type: Class<T>, value: T, code: Int = 200): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
            .setBody(moshi.adapter(type).toJson(value))

    /** A new comment or reaction, numbered after all the others. */
    @Synchronized
    private fun newComment(request: CommentRequest) = Comment(
        (comments.values + reactions.values).flatten().maxOfOrNull { it.id }?.plus(1) ?: 1, java.util.Date(), request.comment, request.voter, 0
    )

    fun error(code: Int, errorType: String): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
            .setBody("""{"code":$code,"message":"$errorType"}""")

    /** Uploaded images (their multipart request bodies, as text) by the name the server gave them. */
    val images = ConcurrentHashMap<String, String>()

    /** Each user's (uid) favourite performances (id) and favourite users (uid), with when each was added. */
    val favouritePerformances = ConcurrentHashMap<String, ConcurrentHashMap<Int, java.util.Date>>()
    val favouriteUsers = ConcurrentHashMap<String, ConcurrentHashMap<String, java.util.Date>>()

    init {
        route("GET", "publishing/external/v1/users/browse") { call ->
            // query: name=lig='*x*'; the users whose nick, first or last name holds x
            val name = call.query("query")?.substringAfter("name=lig=", "")?.trim('\'', '*').orEmpty()
            val found = profiles.entries.filter { (_, p) ->
                p.currentName?.run { listOfNotNull(nick, firstName, lastName).any { it.contains(name, ignoreCase = true) } } == true
            }.map { (uid, p) -> ConnectionSearchItem(p.id, uid, p.currentName!!, p.type, p.profilePicture, p.chatState, p.chatId) }
            json(ConnectionsSearchResponse::class.java, ConnectionsSearchResponse(call.page(found), found.size))
        }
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
            val found = browse(performances, call.query("query")).sortedByDescending { it.created }
            json(Performances::class.java, Performances(call.page(found), found.size))
        }
        route("GET", "publishing/public/v1/tutorials/browse") { call ->
            val found = browse(tutorials, call.query("query")).sortedByDescending { it.created }
            json(TutorialResponse::class.java, TutorialResponse(call.page(found), found.size))
        }
        route("GET", "publishing/public/v2/recommended(/all)?") { call ->
            val size = call.query("size")?.toInt() ?: 20
            val listed = published(performances, call.query("category"))
            fun top(type: PerformanceType) = ranked(listed, type).take(size)
            json(Recommended::class.java, Recommended(
                top(PerformanceType.RECOMMENDED), top(PerformanceType.TRENDING), top(PerformanceType.LEADERS), top(PerformanceType.NEWS)
            ))
        }
        route("GET", "publishing/public/v1/simplified-performances") { call ->
            val found = ranked(published(performances, call.query("category")), PerformanceType.valueOf(call.query("type")!!))
            json(SimplifiedPerformances::class.java, SimplifiedPerformances(call.page(found)))
        }
        route("GET", "publishing/public/v1/(performances|tutorials)/(\\d+)") { call ->
            val list = if (call.groups[0] == "tutorials") tutorials else performances
            val perf = list.find { it.id == call.groups[1].toInt() } ?: return@route error(404, "DATA")
            json(PerformanceDetail::class.java, PerformanceDetail(
                perf.category, perf.competition, perf.competitor, perf.created, perf.id, null,
                perf.score?.copy(comments = comments[perf.id]?.size ?: 0), perf.state,
                null, perf.title, null, perf.videos,
                call.uid?.let { VoteRestriction(null, nextVotes[it to perf.id]) }, null,
                list.filter { it.competitor.uid == perf.competitor.uid }, null
            ))
        }
        route("GET", "publishing/public/v1/performances/(\\d+)/comments") { call ->
            val list = comments[call.groups[0].toInt()].orEmpty().reversed()
            json(CommentResponse::class.java, CommentResponse(call.page(list), list.size))
        }
        route("POST", "scoring/external/v1/performances/(\\d+)/votes") { call ->
            // One free vote a day: it raises the performance's votes and sets the user's next vote a day on
            val uid = call.uid ?: return@route error(401, "AUTHORIZATION")
            val id = call.groups[0].toInt()
            val now = java.util.Date()
            if (nextVotes[uid to id]?.after(now) == true) return@route error(400, "DATA")
            val index = performances.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: return@route error(404, "DATA")
            val perf = performances[index]
            val score = perf.score ?: Score(0, 0, 0, null, null)
            performances[index] = perf.copy(score = score.copy(votes = (score.votes ?: 0) + 1))
            val next = java.util.Date(now.time + 24 * 60 * 60 * 1000L)
            nextVotes[uid to id] = next
            json(VoteResponse::class.java, VoteResponse(Vote(null, id, null), now, next))
        }
        route("GET", "publishing/public/v1/tutorials/overview") { call ->
            val limit = call.query("limit")?.toInt() ?: 20
            json(TutorialOverviewResponse::class.java, TutorialOverviewResponse(
                published(tutorials, null).groupBy { it.category }.mapValues { (_, list) -> list.sortedByDescending { it.created }.take(limit) }
            ))
        }
        route("POST", "contentmng/external/v1/performances/comments/(\\d+)/reports") { call ->
            // a comment or reaction that is not (or no longer) there is not found
            val id = call.groups[0].toInt()
            if ((comments.values + reactions.values).none { list -> list.any { it.id == id } }) return@route MockResponse().setResponseCode(404)
            commentReports += id to call.read(ReportRequest::class.java)
            MockResponse()
        }
        route("POST", "contentmng/external/v1/performances/(\\d+)/comments") { call ->
            call.uid ?: return@route error(401, "AUTHORIZATION")
            val comment = newComment(call.read(CommentRequest::class.java))
            comments.getOrPut(call.groups[0].toInt()) { CopyOnWriteArrayList() } += comment
            json(Comment::class.java, comment)
        }
        route("GET", "publishing/public/v1/comments/(\\d+)/reactions") { call ->
            val list = reactions[call.groups[0].toInt()].orEmpty()
            json(CommentResponse::class.java, CommentResponse(call.page(list), list.size))
        }
        route("POST", "contentmng/external/v1/comments/(\\d+)/reactions") { call ->
            // a reaction raises its comment's count of reactions
            call.uid ?: return@route error(401, "AUTHORIZATION")
            val id = call.groups[0].toInt()
            val list = comments.values.find { list -> list.any { it.id == id } } ?: return@route error(404, "DATA")
            val reaction = newComment(call.read(CommentRequest::class.java))
            reactions.getOrPut(id) { CopyOnWriteArrayList() } += reaction
            list.replaceAll { if (it.id == id) it.copy(reactionCount = (it.reactionCount ?: 0) + 1) else it }
            json(Comment::class.java, reaction)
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
        route("POST", "publishing/external/v1/chats") { call ->
            val uid = call.uid ?: return@route error(401, "AUTHORIZATION")
            val request = call.read(CreateConnectionRequest::class.java)
            val from = Competitor(uid, profiles[uid]?.currentName?.nick ?: emails[uid] ?: uid, profiles[uid]?.profilePicture)
            val to = Competitor(request.uid, request.name, request.profileImageUrl?.let { android.net.Uri.parse(it) })
            val chat = Chat(chats.size + 1, from, to, ChatConnectionType.REQUESTED, java.util.Date()).also { chats += it }
            json(ChatItem::class.java, chatItem(chat, uid))
        }
        route("GET", "messaging/external/v1/chats/browse") { call ->
            // query: state==<chat tab>; the caller's chats in that tab, last active first
            val uid = call.uid ?: return@route error(401, "AUTHORIZATION")
            val tab = call.query("query")?.substringAfter("state==", "")?.takeIf { it.isNotEmpty() }
            val found = chats.filter { uid in listOf(it.from.uid, it.to.uid) && inTab(it, tab, uid) }
                .map { chatItem(it, uid) }.sortedByDescending { it.updated }
            json(ChatResponse::class.java, ChatResponse(call.page(found), found.size))
        }
        route("PUT", "messaging/external/v1/chats/(\\d+)/(accept|block|unblock)") { call ->
            val uid = call.uid
            val chat = chatOf(call.groups[0], uid) ?: return@route error(404, "DATA")
            when {
                call.groups[1] == "accept" && chat.state == ChatConnectionType.REQUESTED && chat.to.uid == uid ->
                    chat.state = ChatConnectionType.ACCEPTED
                call.groups[1] == "block" -> chat.apply { state = ChatConnectionType.BLOCKED; blockedBy = uid }
                call.groups[1] == "unblock" && chat.blockedBy == uid -> chat.apply { state = ChatConnectionType.ACCEPTED; blockedBy = null }
                else -> return@route error(403, "AUTHORIZATION")
            }
            MockResponse()
        }
        route("DELETE", "messaging/external/v1/chats/(\\d+)") { call ->
            chats.remove(chatOf(call.groups[0], call.uid) ?: return@route error(404, "DATA"))
            MockResponse()
        }
        route("POST", "contentmng/external/v1/performances/file-name") { call ->
            if (call.uid == null) return@route error(401, "AUTHORIZATION")
            val name = "${java.util.UUID.randomUUID()}.${call.read(PostPerfFileNameResponse::class.java).fileName.substringAfterLast('.')}"
            fileNames += name
            json(PostPerfFileNameResponse::class.java, PostPerfFileNameResponse(name))
        }
        route("POST", "contentmng/external/v1/performances") { call ->
            val uid = call.uid ?: return@route error(401, "AUTHORIZATION")
            val request = call.read(PostPerfRequest::class.java)
            // The video must have been uploaded under a file name this server gave
            val key = objects.keys.firstOrNull { it.substringAfter('/') == request.videoName && request.videoName in fileNames }
                ?: return@route error(400, "DATA")
            val perf = Performance(
                (performances.maxOfOrNull { it.id } ?: 0) + 1, java.util.Date(), request.title, PerformanceState.PROCESSING,
                listOf(Video(android.net.Uri.parse(url + key), null, true)), Competitor(uid, uid, null), null, request.category,
                null, null, null, null
            )
            performances += perf
            created += perf.id to request
            json(PostPerfResult::class.java, PostPerfResult(
                perf.category, emptyList(), null, perf.competitor, perf.created.toString(), perf.id, request.tags, perf.title, perf.videos
            ))
        }
        route("DELETE", "contentmng/external/v1/performances/(\\d+)") { call ->
            val perf = performances.firstOrNull { it.id == call.groups[0].toInt() } ?: return@route error(404, "DATA")
            if (perf.competitor.uid != call.uid) return@route error(403, "AUTHORIZATION")
            performances.remove(perf)
            MockResponse()
        }
        route("PUT", "messaging/external/v1/chats/compose") { call ->
            // the message goes into the chat between the caller and the receiver, as one over the socket does
            val uid = call.uid ?: return@route error(401, "AUTHORIZATION")
            val request = call.read(SendMessageRequest::class.java)
            val found = chats.firstOrNull { setOf(it.from.uid, it.to.uid) == setOf(uid, request.receiverUid) } ?: return@route error(404, "DATA")
            chat.deliver(MessageSocket(found.id, uid, request.receiverUid, request.date, request.text))
            MockResponse()
        }
        // leaderboard, profiles and the Top-9 list: a user's list holds one performance a category, and collects
        // the views of the performances in it; the leaderboard ranks the users with a list by those views
        route("GET", "publishing/external/v1/leaderboard") { call ->
            json(LeaderboardList::class.java, LeaderboardList(call.uid?.let(::collectedViews), ranking()))
        }
        route("GET", "publishing/public/v1/leaderboard-results/last-week") { _ ->
            json(LeaderboardList::class.java, LeaderboardList(null, lastWeek))
        }
        route("GET", "publishing/external/v1/top-list/user/([^/]+)") { call ->
            val uid = call.groups[0]
            val user = profiles[uid] ?: if (uid == call.uid) newProfile(uid) else return@route error(404, "DATA")
            val entries = topList.filter { it.uid == uid }.mapNotNull { entry -> detail(entry.performanceId)?.let { TopListPerformance(entry.id, it) } }
            json(TopListResponse::class.java, TopListResponse(collectedViews(uid), user, entries))
        }
        // what adding the performance would do to the caller's list: the entry it replaces and the views after
        route("GET", "publishing/external/v1/top-list/(\\d+)") { call ->
            val added = performances.firstOrNull { it.id == call.groups[0].toInt() } ?: return@route error(404, "DATA")
            val entry = topList.firstOrNull { it.uid == call.uid && detail(it.performanceId)?.category == added.category }
                ?: return@route error(404, "DATA")
            val before = collectedViews(entry.uid)
            json(TopListItemResponse::class.java, TopListItemResponse(before, before - views(entry.performanceId) + views(added.id), detail(entry.performanceId)))
        }
        route("PUT", "contentmng/external/v1/top-list") { call ->
            // the performance takes its category's place in the caller's list, in place of the one there
            val uid = call.uid ?: return@route error(401, "AUTHORIZATION")
            val request = call.read(TopListAddRequest::class.java)
            if (performances.none { it.id == request.performanceId && it.category == request.category }) return@route error(400, "DATA")
            addToTopList(uid, request.performanceId)
            MockResponse()
        }
        route("DELETE", "contentmng/external/v1/top-list/(\\d+)") { call ->
            val entry = topList.firstOrNull { it.id == call.groups[0].toInt() } ?: return@route error(404, "DATA")
            if (entry.uid != call.uid) return@route error(403, "AUTHORIZATION")
            topList.remove(entry)
            MockResponse()
        }
        // buying votes and boosts, spending votes: a purchase token counts once
        route("POST", "scoring/external/billing/gplay/validate") { call ->
            // a vote package adds its votes to the buyer's plus-votes
            val uid = call.uid ?: return@route error(401, "AUTHORIZATION")
            val request = call.read(PurchaseRequest::class.java)
            val votes = VotesPackage.values().find { it.packageName == request.packageId }?.votes ?: return@route error(400, "DATA")
            if (purchases.putIfAbsent(request.purchaseToken, request) != null) return@route error(400, "DATA")
            changeVotes(uid, votes)
            json(ValidatePurchaseResponse::class.java, ValidatePurchaseResponse(votes))
        }
        route("POST", "publishing/external/v1/performance/(\\d+)/boost/gplay") { call ->
            call.uid ?: return@route error(401, "AUTHORIZATION")
            val request = call.read(PurchaseRequest::class.java)
            val index = performances.indexOfFirst { it.id == call.groups[0].toInt() }
            if (index < 0 || BoostPackage.values().none { it.packageName == request.packageId }) return@route error(400, "DATA")
            if (purchases.putIfAbsent(request.purchaseToken, request) != null) return@route error(400, "DATA")
            performances[index] = performances[index].copy(boosted = true)
            MockResponse()
        }
        route("POST", "scoring/external/billing/purchased/votes") { call ->
            // plus-votes leave the giver's balance for the performance's votes
            val uid = call.uid ?: return@route error(401, "AUTHORIZATION")
            val request = call.read(UsePointsRequest::class.java)
            val index = performances.indexOfFirst { it.id == request.performanceId }
            if (index < 0 || request.votes < 1) return@route error(400, "DATA")
            if (!changeVotes(uid, -request.votes)) return@route error(400, "NOT_ENOUGH_PLUS_VOTES")
            val perf = performances[index]
            performances[index] = perf.copy(score = perf.score?.let { it.copy(votes = (it.votes ?: 0) + request.votes) })
            MockResponse()
        }
        // favourites: performances and users kept per user; a removal of what is not a favourite is not found
        route("POST", "contentmng/external/v1/performances/(\\d+)/favourite") { call ->
            val uid = call.uid ?: return@route error(401, "AUTHORIZATION")
            val id = call.groups[0].toInt()
            if (performances.none { it.id == id }) return@route error(404, "DATA")
            favouritePerformances.getOrPut(uid) { ConcurrentHashMap() }[id] = java.util.Date()
            MockResponse()
        }
        route("DELETE", "contentmng/external/v1/performances/(\\d+)/favourite") { call ->
            favouritePerformances[call.uid ?: ""]?.remove(call.groups[0].toInt()) ?: return@route MockResponse().setResponseCode(404)
            MockResponse()
        }
        route("POST", "accountmng/external/v1/users/([^/]+)/favourite") { call ->
            val uid = call.uid ?: return@route error(401, "AUTHORIZATION")
            favouriteUsers.getOrPut(uid) { ConcurrentHashMap() }[call.groups[0]] = java.util.Date()
            MockResponse()
        }
        route("DELETE", "accountmng/external/v1/users/([^/]+)/favourite") { call ->
            favouriteUsers[call.uid ?: ""]?.remove(call.groups[0]) ?: return@route MockResponse().setResponseCode(404)
            MockResponse()
        }
        // query: title=lig='*x*' (nick=lig='*x*' for users); newest first from offset, size of them
        fun Call.filter() = query("query")?.substringAfter("=lig=", "")?.trim('\'', '*').orEmpty()
        fun <T> Call.fromOffset(list: List<T>) = list.drop(query("offset")?.toInt() ?: 0).take(query("size")?.toInt() ?: 20)
        route("GET", "publishing/external/v2/favourites/performances/browse") { call ->
            val ids = favouritePerformances[call.uid ?: return@route error(401, "AUTHORIZATION")].orEmpty().keys
            val found = performances.filter { it.id in ids && it.title.contains(call.filter(), ignoreCase = true) }
                .sortedByDescending { it.created }.map { FavoritePerformance(it.id, it.created, it.title, it.videos, it.competitor) }
            json(FavoritePerformancesResponse::class.java, FavoritePerformancesResponse(call.fromOffset(found), found.size))
        }
        route("GET", "publishing/external/v2/favourites/users/browse") { call ->
            // a user's nickname is their profile's, or the name they perform under
            val found = favouriteUsers[call.uid ?: return@route error(401, "AUTHORIZATION")].orEmpty().entries.map { (uid, added) ->
                val performer = performances.firstOrNull { it.competitor.uid == uid }?.competitor
                FavoriteUser(uid, profiles[uid]?.currentName?.nick ?: performer?.name, profiles[uid]?.profilePicture ?: performer?.profileImageUrl, added)
            }.filter { it.nickname.orEmpty().contains(call.filter(), ignoreCase = true) }.sortedByDescending { it.created }
            json(FavoriteUsersResponse::class.java, FavoriteUsersResponse(call.fromOffset(found), found.size))
        }
        // a report of a user or a performance that is there is kept
        route("POST", "publishing/external/v1/users/([^/]+)/report") { call ->
            val uid = call.groups[0].takeIf(profiles::containsKey) ?: return@route error(404, "DATA")
            userReports += uid to call.read(com.fenvitix.gsc.data.model.ReportUserRequest::class.java)
            MockResponse()
        }
        route("POST", "contentmng/external/v1/performances/(\\d+)/reports") { call ->
            val id = call.groups[0].toInt().takeIf { id -> performances.any { it.id == id } } ?: return@route error(404, "DATA")
            performanceReports += id to call.read(ReportRequest::class.java)
            MockResponse()
        }
        // settings: a report of a problem with the app is kept
        route("POST", "contentmng/external/v1/issues") { call ->
            issues += call.read(com.fenvitix.gsc.data.model.ReportAppRequest::class.java)
            MockResponse()
        }
    }

    /** Purchases validated (votes) or boosts kept, by purchase token. */
    val purchases = ConcurrentHashMap<String, PurchaseRequest>()

    /** Adds [votes] (fewer when negative) to the plus-votes of [uid]; false, with nothing changed, if too few are left. */
    @Synchronized
    private fun changeVotes(uid: String, votes: Int): Boolean {
        val profile = profiles[uid] ?: newProfile(uid)
        val left = (profile.currentPurchasedVotes ?: 0) + votes
        if (left < 0) return false
        profiles[uid] = profile.copy(currentPurchasedVotes = left)
        return true
    }

    /** One place of [uid]'s Top-9 list. */
    data class TopListEntry(val id: Int, val uid: String, val performanceId: Int)
    val topList = CopyOnWriteArrayList<TopListEntry>()
    private val topListIds = java.util.concurrent.atomic.AtomicInteger()
    /** Last week's leaderboard, as [closeWeek] kept it. */
    val lastWeek = CopyOnWriteArrayList<Leaderboard>()

    /** Puts performance [performanceId] in its category's place of [uid]'s list. */
    @Synchronized
    fun addToTopList(uid: String, performanceId: Int): TopListEntry {
        val category = performances.first { it.id == performanceId }.category
        topList.removeAll { it.uid == uid && performances.find { perf -> perf.id == it.performanceId }?.category == category }
        return TopListEntry(topListIds.incrementAndGet(), uid, performanceId).also { topList += it }
    }

    /** Ends the week: the leaderboard as it stands is last week's. */
    fun closeWeek() {
        lastWeek.clear()
        lastWeek += ranking()
    }

    private fun detail(performanceId: Int) = performances.find { it.id == performanceId }?.let { perf ->
        PerformanceDetail(perf.category, perf.competition, perf.competitor, perf.created, perf.id, null, perf.score, perf.state,
            null, perf.title, null, perf.videos, null, null, null, null)
    }

    private fun views(performanceId: Int) = performances.find { it.id == performanceId }?.score?.views ?: 0

    private fun collectedViews(uid: String) = topList.filter { it.uid == uid }.sumOf { views(it.performanceId) }

    /** The users with a Top-9 list, most collected views first. */
    private fun ranking() = topList.map { it.uid }.distinct().sortedByDescending(::collectedViews).mapIndexed { i, uid ->
        Leaderboard(i + 1, uid, profiles[uid]?.currentName ?: CurrentName(null, null, uid), profiles[uid]?.profilePicture, collectedViews(uid))
    }

    /** The chat [id] that [uid] takes part in. */
    private fun chatOf(id: String, uid: String?) = chats.firstOrNull { it.id == id.toInt() && uid in listOf(it.from.uid, it.to.uid) }

    /** A chat as [uid] sees it: the other user, the last message and whether [uid] has read it. */
    private fun chatItem(chat: Chat, uid: String): ChatItem {
        val last = chat.messages().maxByOrNull { it.date!! }
        val read = last == null || last.senderUid == uid || ReadConversationMessage(chat.id, uid) in this.chat.readReceipts
        return ChatItem(chat.id, chat.created, last?.date ?: chat.created, chat.other(uid),
            last?.let { MessageItem(it.date!!, it.text) }, chat.state, read)
    }

    private fun Chat.messages() = chat.messages.filter { it.chatId == id && it.date != null }

    /** Whether [chat] is in the chat tab [tab] (CONNECTIONS, CONNECTION_REQUEST_RECEIVED, _SENT, BLACKLIST) of [uid]. */
    private fun inTab(chat: Chat, tab: String?, uid: String) = when (tab) {
        "CONNECTIONS" -> chat.state == ChatConnectionType.ACCEPTED
        "CONNECTION_REQUEST_RECEIVED" -> chat.state == ChatConnectionType.REQUESTED && chat.to.uid == uid
        "CONNECTION_REQUEST_SENT" -> chat.state == ChatConnectionType.REQUESTED && chat.from.uid == uid
        "BLACKLIST" -> chat.state == ChatConnectionType.BLOCKED && chat.blockedBy == uid
        else -> true
    }

    /** The published performances, of one category when [category] is given. */
    private fun published(list: List<Performance>, category: String?) = list.filter {
        (it.state ?: PerformanceState.PUBLISHED) == PerformanceState.PUBLISHED && (category == null || it.category.name == category)
    }

    /** The performances in the order of a list type: most votes, most views, most points, newest. */
    private fun ranked(list: List<Performance>, type: PerformanceType): List<Performance> = when (type) {
        PerformanceType.RECOMMENDED -> list.sortedByDescending { it.score?.votes ?: 0 }
        PerformanceType.TRENDING -> list.sortedByDescending { it.score?.views ?: 0 }
        PerformanceType.LEADERS -> list.sortedByDescending { it.score?.points ?: 0 }
        PerformanceType.NEWS -> list.sortedByDescending { it.created }
    }

    /** The performances matching an RSQL-like filter: title=lig='*x*';category==X;competition.id==N;state==PUBLISHED */
    private fun browse(list: List<Performance>, query: String?): List<Performance> {
        val filters = query.orEmpty().split(';').filter { it.isNotEmpty() }
        return list.filter { perf ->
            filters.all { filter ->
                when {
                    filter.startsWith("title=lig=") -> perf.title.contains(filter.removePrefix("title=lig=").trim('\'', '*'), ignoreCase = true)
                    filter.startsWith("category==") -> perf.category.name == filter.removePrefix("category==")
                    filter.startsWith("competition.id==") -> perf.competition?.id?.toString() == filter.removePrefix("competition.id==")
                    filter.startsWith("competitor.uid==") -> perf.competitor.uid == filter.removePrefix("competitor.uid==")
                    filter.startsWith("state==") -> (perf.state ?: PerformanceState.PUBLISHED).name == filter.removePrefix("state==")
                    else -> true
                }
            }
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

    fun newProfile(uid: String) = ProfileResponse(
        profiles.size + 1, ProfileType.USER, null, java.util.Date().toString(), null, null, null, null, null, null,
        null, null, emptyList(), 0, null, null, 0, 0, null, null, null, null
    ).also { profiles[uid] = it }

    /**
     * S3 at /bucket/key (path style): a put keeps the object; a multipart upload is started (POST ?uploads), gets its
     * parts (PUT ?partNumber&uploadId), and is then completed into the object (POST ?uploadId) or aborted (DELETE).
     * An ETag is the MD5 of the bytes.
     */
    private fun s3(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val key = url.pathSegments.joinToString("/")
        val bytes = request.body.readByteArray()
        fun etag(bytes: ByteArray) = java.security.MessageDigest.getInstance("MD5").digest(bytes)
            .joinToString("", "\"", "\"") { "%02x".format(it) }
        fun xml(root: String, content: String) = MockResponse().setHeader("Content-Type", "application/xml")
            .setBody("<$root><Bucket>${url.pathSegments[0]}</Bucket><Key>${key.substringAfter('/')}</Key>$content</$root>")
        if (request.method == "POST" && "uploads" in url.queryParameterNames) {
            val id = java.util.UUID.randomUUID().toString()
            multipartUploads[id] = java.util.concurrent.ConcurrentSkipListMap()
            return xml("InitiateMultipartUploadResult", "<UploadId>$id</UploadId>")
        }
        // Without an uploadId every method, GET and DELETE included, stores the request body under
        // the key and answers with no body; S3 returns the object on GET and removes it on DELETE.
        val uploadId = url.queryParameter("uploadId")
            ?: return MockResponse().setHeader("ETag", etag(bytes)).also { objects[key] = bytes }
        val parts = multipartUploads[uploadId] ?: return MockResponse().setResponseCode(404)
        // With an uploadId, any method but PUT and POST aborts the upload, GET included, where S3
        // would list the parts.
        return when (request.method) {
            "PUT" -> {
                // Parts of any size are kept, whereas S3 refuses, at completion, parts under 5 MiB
                // other than the last.
                parts[url.queryParameter("partNumber")!!.toInt()] = bytes
                partsHeld?.await()
                MockResponse().setHeader("ETag", etag(bytes))
            }
            "POST" -> {
                multipartUploads.remove(uploadId)
                // Joins every part received, in part-number order, and ignores the part list in
                // the request body, which S3 assembles from.
                val whole = parts.values.fold(ByteArray(0), ByteArray::plus).also { objects[key] = it }
                // The ETag is the MD5 of the whole object, whereas S3 gives a multipart object the
                // MD5 of its parts' MD5s with a dash and the part count.
                xml("CompleteMultipartUploadResult", "<ETag>${etag(whole)}</ETag>")
            }
            else -> MockResponse().setResponseCode(204).also { multipartUploads.remove(uploadId) }
        }
    }

    /** Starts on [port], or on a free one. */
    fun start(port: Int = 0): BackendServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl?.encodedPath ?: return MockResponse().setResponseCode(400)
                if (path == "/socket") return chat.upgrade(request)
                if (!path.startsWith("/api/")) return s3(request)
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
        server.start(port)
        return this
    }

    fun shutdown() = server.shutdown()
}
