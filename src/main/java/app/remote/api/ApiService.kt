/*
 * Declares the Retrofit endpoints of the backend as paths relative to the base URL, filled from
 * @Path arguments and extended with @Query parameters. Reads mostly use publishing paths and
 * writes use contentmng. Votes, views, shares and billing go to scoring, account changes to
 * accountmng, and chat actions to messaging. Each method carries @WithAccessToken, including those
 * on public paths. Methods typed ApiResponse give status, body and error with no further call,
 * while Async ones must still be run through execute or process.
 */
package app.remote.api

import app.interceptor.WithAccessToken
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.ChatHistoryResponse
import com.fenvitix.gsc.data.model.ChatItem
import com.fenvitix.gsc.data.model.ChatResponse
import com.fenvitix.gsc.data.model.Comment
import com.fenvitix.gsc.data.model.CommentRequest
import com.fenvitix.gsc.data.model.CommentResponse
import com.fenvitix.gsc.data.model.ConnectionsSearchResponse
import com.fenvitix.gsc.data.model.CreateConnectionRequest
import com.fenvitix.gsc.data.model.FavoritePerformancesResponse
import com.fenvitix.gsc.data.model.FavoriteUsersResponse
import com.fenvitix.gsc.data.model.LeaderboardList
import com.fenvitix.gsc.data.model.PerformanceDetail
import com.fenvitix.gsc.data.model.PerformanceEditRequest
import com.fenvitix.gsc.data.model.PerformanceTopListResponse
import com.fenvitix.gsc.data.model.PerformanceType
import com.fenvitix.gsc.data.model.Performances
import com.fenvitix.gsc.data.model.PostEmailRequest
import com.fenvitix.gsc.data.model.PostPerfFileNameResponse
import com.fenvitix.gsc.data.model.PostPerfRequest
import com.fenvitix.gsc.data.model.PostPerfResult
import com.fenvitix.gsc.data.model.PostPerfToCompetitionRequest
import com.fenvitix.gsc.data.model.ProfileRequest
import com.fenvitix.gsc.data.model.ProfileResponse
import com.fenvitix.gsc.data.model.PurchaseRequest
import com.fenvitix.gsc.data.model.Recommended
import com.fenvitix.gsc.data.model.ReportAppRequest
import com.fenvitix.gsc.data.model.ReportRequest
import com.fenvitix.gsc.data.model.ReportUserRequest
import com.fenvitix.gsc.data.model.SendMessageRequest
import com.fenvitix.gsc.data.model.ShareRequest
import com.fenvitix.gsc.data.model.SimplifiedPerformances
import com.fenvitix.gsc.data.model.TagSearchResponse
import com.fenvitix.gsc.data.model.TopListAddRequest
import com.fenvitix.gsc.data.model.TopListItemResponse
import com.fenvitix.gsc.data.model.TopListResponse
import com.fenvitix.gsc.data.model.TutorialOverviewResponse
import com.fenvitix.gsc.data.model.TutorialResponse
import com.fenvitix.gsc.data.model.UploadPictureResponse
import com.fenvitix.gsc.data.model.UsePointsRequest
import com.fenvitix.gsc.data.model.ValidatePurchaseResponse
import com.fenvitix.gsc.data.model.ViewRequest
import com.fenvitix.gsc.data.model.ViewResponse
import com.fenvitix.gsc.data.model.VoteRequest
import com.fenvitix.gsc.data.model.VoteResponse

import com.fenvitix.gsc.util.CallResult

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Return wrappers are mixed (ApiResponse, Async, and one CallResult for addTopListEntry), so each
 * caller must handle a method by its own declared type.
 */
interface ApiService {
    // ===== Leaderboard =====
    
    @WithAccessToken
    @GET("publishing/external/v1/leaderboard")
    fun getLeaderboard(): ApiResponse<LeaderboardList>
    
    /**
     * Last week's results come from a public path, while getLeaderboard above uses the external
     * path; both return LeaderboardList.
     */
    @WithAccessToken
    @GET("publishing/public/v1/leaderboard-results/last-week")
    fun getLastWeekResults(): ApiResponse<LeaderboardList>
    
    /**
     * The user is addressed by a String uid, while performance and top list ids are Int.
     */
    @WithAccessToken
    @GET("publishing/external/v1/top-list/user/{uid}")
    fun getUserTopList(@Path("uid") uid: String): ApiResponse<TopListResponse>

    /**
     * Paged by page and size; the performance id fills the {id} segment before /browse.
     */
    @WithAccessToken
    @GET("publishing/external/v1/top-list/users/performance/{id}/browse")
    fun getPerformanceTopList(
        @Path("id") performanceId: Int,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): ApiResponse<PerformanceTopListResponse>
    
    /**
     * Returns an Async, so nothing is sent until execute or process is called on it.
     */
    @WithAccessToken
    @GET("publishing/external/v1/top-list/{id}")
    fun getTopListItem(@Path("id") id: Int): Async<TopListItemResponse>
    
    /**
     * This is the only method typed CallResult; it writes with PUT under contentmng, while top
     * lists are read through publishing.
     */
    @WithAccessToken
    @PUT("contentmng/external/v1/top-list")
    fun addTopListEntry(@Body request: TopListAddRequest): CallResult<Unit>
    
    /**
     * Deletes by the same Int top list id that getTopListItem fetches with.
     */
    @WithAccessToken
    @DELETE("contentmng/external/v1/top-list/{id}")
    fun deleteTopListItem(@Path("id") id: Int): Async<Unit>
    
    // ===== Recommended & Browse =====
    
    @WithAccessToken
    @GET("publishing/public/v1/simplified-performances")
    fun getSimplifiedPerformances(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("type") type: PerformanceType,
        @Query("category") category: Category?
    ): ApiResponse<SimplifiedPerformances>
    
    /**
     * Takes the same query set as getSimplifiedPerformances but on the v2 recommended path.
     * Retrofit leaves a null category out of the URL, so the request then carries no category
     * filter.
     */
    @WithAccessToken
    @GET("publishing/public/v2/recommended")
    fun getRecommended(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("type") type: PerformanceType,
        @Query("category") category: Category?
    ): ApiResponse<Recommended>
    
    /**
     * Pages through everything, with no type or category filter.
     */
    @WithAccessToken
    @GET("publishing/public/v2/recommended/all")
    fun getRecommendedAll(@Query("page") page: Int, @Query("size") size: Int): ApiResponse<Recommended>
    
    @WithAccessToken
    @GET("publishing/public/v1/performances/{id}")
    fun getPerformanceDetail(@Path("id") id: Int): ApiResponse<PerformanceDetail>
    
    /**
     * Tutorials share the PerformanceDetail body type with performances but have their own path.
     */
    @WithAccessToken
    @GET("publishing/public/v1/tutorials/{id}")
    fun getTutorialDetail(@Path("id") id: Int): ApiResponse<PerformanceDetail>
    
    /**
     * Takes a single limit instead of page and size.
     */
    @WithAccessToken
    @GET("publishing/public/v1/tutorials/overview")
    fun getTutorialOverview(@Query("limit") limit: Int): ApiResponse<TutorialOverviewResponse>
    
    // ===== Comments =====
    
    @WithAccessToken
    @GET("publishing/public/v1/performances/{id}/comments")
    fun getPerformanceComments(
        @Path("id") performanceId: Int,
        @Query("size") size: Int,
        @Query("page") page: Int
    ): ApiResponse<CommentResponse>
    
    /**
     * The Kotlin argument order here is page then size, while getPerformanceComments above takes
     * size then page; both are named query parameters, so only the call-site order differs.
     */
    @WithAccessToken
    @GET("publishing/public/v1/comments/{commentId}/reactions")
    fun getCommentReactions(
        @Path("commentId") commentId: Int,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Async<CommentResponse>
    
    /**
     * Comments are written under contentmng while they are read from publishing; the created
     * Comment comes back in the body.
     */
    @WithAccessToken
    @POST("contentmng/external/v1/performances/{id}/comments")
    fun createComment(
        @Path("id") performanceId: Int,
        @Body request: CommentRequest
    ): Async<Comment>
    
    /**
     * A reaction is posted with the same CommentRequest body as a comment, but against a comment
     * id instead of a performance id.
     */
    @WithAccessToken
    @POST("contentmng/external/v1/comments/{commentId}/reactions")
    fun createCommentReaction(
        @Path("commentId") commentId: Int,
        @Body request: CommentRequest
    ): Async<Comment>
    
    @WithAccessToken
    @DELETE("contentmng/external/v1/comments/{commentId}")
    fun deleteComment(@Path("commentId") commentId: Int): Async<Unit>
    
    /**
     * Reactions are deleted by their own reaction id, not through the parent comment's path.
     */
    @WithAccessToken
    @DELETE("contentmng/external/v1/comments/reactions/{reactionId}")
    fun deleteCommentReaction(@Path("reactionId") reactionId: Int): Async<Unit>
    
    /**
     * The comment id goes into a performances/comments path, and the body uses the same
     * ReportRequest type as reportPerformance.
     */
    @WithAccessToken
    @POST("contentmng/external/v1/performances/comments/{id}/reports")
    fun reportComment(@Path("id") commentId: Int, @Body request: ReportRequest): Async<Unit>
    
    // ===== Performances =====
    
    @WithAccessToken
    @POST("contentmng/external/v1/performances")
    fun createPerformance(@Body request: PostPerfRequest): Async<PostPerfResult>
    
    /**
     * A PUT on the same path that deletePerformance deletes, keyed by the performance id.
     */
    @WithAccessToken
    @PUT("contentmng/external/v1/performances/{id}")
    fun editPerformance(@Path("id") id: Int, @Body request: PerformanceEditRequest): Async<Unit>
    
    @WithAccessToken
    @POST("contentmng/external/v1/performances/file-name")
    fun requestPerformanceFileName(@Body request: PostPerfFileNameResponse): Async<PostPerfFileNameResponse>
    
    @WithAccessToken
    @DELETE("contentmng/external/v1/performances/{id}")
    fun deletePerformance(@Path("id") id: Int): Async<Unit>
    
    @WithAccessToken
    @POST("contentmng/external/v1/performances/{performanceId}/favourite")
    fun favouritePerformance(@Path("performanceId") performanceId: Int): Async<Unit>
    
    /**
     * Favouriting and unfavouriting share one path and differ only in POST versus DELETE.
     */
    @WithAccessToken
    @DELETE("contentmng/external/v1/performances/{performanceId}/favourite")
    fun removeFavouritePerformance(@Path("performanceId") performanceId: Int): Async<Unit>
    
    @WithAccessToken
    @POST("contentmng/external/v1/performances/{id}/reports")
    fun reportPerformance(@Path("id") performanceId: Int, @Body request: ReportRequest): Async<Unit>
    
    /**
     * The result is typed Any, so the reply body is not bound to a model class.
     */
    @WithAccessToken
    @POST("contentmng/external/v1/performances/{id}/register-to-competition")
    fun registerPerformanceToCompetition(
        @Path("id") id: Int,
        @Body request: PostPerfToCompetitionRequest
    ): Async<Any>
    
    // ===== Images =====
    
    @WithAccessToken
    @POST("contentmng/external/v1/images")
    @Multipart
    fun uploadImage(@Part body: MultipartBody.Part): Async<UploadPictureResponse>
    
    // ===== Voting & Scoring =====
    
    @WithAccessToken
    @POST("scoring/external/v1/performances/{id}/votes")
    fun votePerformance(@Path("id") performanceId: Int, @Body request: VoteRequest): Async<VoteResponse>
    
    /**
     * Views go to a public v2 scoring path while votePerformance above uses the external path;
     * both take the performance id in the path.
     */
    @WithAccessToken
    @POST("scoring/public/v2/performances/{id}/views")
    fun recordPerformanceView(@Path("id") performanceId: Int, @Body request: ViewRequest): Async<ViewResponse>
    
    /**
     * Shares reply with no body model, unlike votes and views.
     */
    @WithAccessToken
    @POST("scoring/public/v1/performances/{id}/shares")
    fun sharePerformance(@Path("id") performanceId: Int, @Body request: ShareRequest): Async<Unit>
    
    // ===== Purchase & Billing =====
    
    @WithAccessToken
    @POST("scoring/external/billing/gplay/validate")
    fun validatePurchase(@Body request: PurchaseRequest): Async<ValidatePurchaseResponse>
    
    /**
     * Spends purchased votes with a UsePointsRequest; the reply carries nothing.
     */
    @WithAccessToken
    @POST("scoring/external/billing/purchased/votes")
    fun usePurchasedVotes(@Body request: UsePointsRequest): Async<Unit>
    
    /**
     * Reuses PurchaseRequest, the body validatePurchase sends, but against a publishing path keyed
     * by performance id.
     */
    @WithAccessToken
    @POST("publishing/external/v1/performance/{id}/boost/gplay")
    fun boostPerformance(@Path("id") performanceId: Int, @Body request: PurchaseRequest): Async<Unit>
    
    /**
     * Takes no arguments, and the path names no user id.
     */
    @WithAccessToken
    @DELETE("publishing/external/v1/users/bonus-votes")
    fun deleteBonusVotes(): Async<Unit>
    
    // ===== User Management =====
    
    @WithAccessToken
    @PUT("accountmng/external/v1/accounts")
    fun updateAccountEmail(@Body request: PostEmailRequest): Async<Unit>
    
    @WithAccessToken
    @POST("accountmng/external/v2/competitors")
    fun createCompetitor(@Body request: ProfileRequest): Async<Unit>
    
    /**
     * Both this and createCompetitor send a ProfileRequest: createCompetitor posts without a uid,
     * while this one uses PUT on the user's uid path.
     */
    @WithAccessToken
    @PUT("accountmng/external/v2/users/{uid}")
    fun updateProfile(@Path("uid") uid: String, @Body request: ProfileRequest): Async<Unit>
    
    @WithAccessToken
    @POST("accountmng/external/v1/users/{uid}/favourite")
    fun favouriteUser(@Path("uid") uid: String): Async<Unit>
    
    /**
     * Follows the same pairing as performance favourites: one users/{uid}/favourite path, with
     * POST to add and DELETE to remove.
     */
    @WithAccessToken
    @DELETE("accountmng/external/v1/users/{uid}/favourite")
    fun removeFavouriteUser(@Path("uid") uid: String): Async<Unit>
    
    /**
     * User reports are posted under publishing, while comment and performance reports go to
     * contentmng.
     */
    @WithAccessToken
    @POST("publishing/external/v1/users/{uid}/report")
    fun reportUser(@Path("uid") uid: String, @Body request: ReportUserRequest): Async<Unit>
    
    // ===== Favorites & Social =====
    
    @WithAccessToken
    @GET("publishing/external/v2/favourites/performances/browse")
    fun searchFavouritePerformances(
        @Query("query") query: String,
        @Query("offset") offset: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String
    ): Async<FavoritePerformancesResponse>
    
    /**
     * Takes the same query, offset, size and sort set as searchFavouritePerformances, paging by
     * offset rather than by page.
     */
    @WithAccessToken
    @GET("publishing/external/v2/favourites/users/browse")
    fun searchFavouriteUsers(
        @Query("query") query: String,
        @Query("offset") offset: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String
    ): Async<FavoriteUsersResponse>
    
    /**
     * Uses the same GET path as getUserProfile below; only the wrapper differs, Async here and
     * ApiResponse there.
     */
    @WithAccessToken
    @GET("publishing/external/v1/users/{uid}")
    fun getUserProfileInfo(@Path("uid") userId: String): Async<ProfileResponse>
    
    @WithAccessToken
    @GET("publishing/external/v1/users/{uid}")
    fun getUserProfile(@Path("uid") uid: String): ApiResponse<ProfileResponse>
    
    // ===== Chat & Messages =====
    
    @WithAccessToken
    @GET("messaging/external/v1/chats/browse")
    fun searchChats(
        @Query("query") query: String,
        @Query("sort") sort: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Async<ChatResponse>
    
    /**
     * Chats are created under publishing from a CreateConnectionRequest, while every other chat
     * action in this section uses messaging paths.
     */
    @WithAccessToken
    @POST("publishing/external/v1/chats")
    fun createChat(@Body request: CreateConnectionRequest): Async<ChatItem>
    
    /**
     * Accept, block and unblock are each a PUT on /chats/{id}/ plus the action name, with no body.
     */
    @WithAccessToken
    @PUT("messaging/external/v1/chats/{id}/accept")
    fun acceptChat(@Path("id") id: Int): Async<Unit>
    
    @WithAccessToken
    @PUT("messaging/external/v1/chats/{id}/block")
    fun blockChat(@Path("id") id: Int): Async<Unit>
    
    @WithAccessToken
    @PUT("messaging/external/v1/chats/{id}/unblock")
    fun unblockChat(@Path("id") id: Int): Async<Unit>
    
    @WithAccessToken
    @DELETE("messaging/external/v1/chats/{id}")
    fun deleteChat(@Path("id") id: Int): Async<Unit>
    
    /**
     * History is read by offset and limit instead of page and size, with the chat id as a query
     * parameter rather than a path segment.
     */
    @WithAccessToken
    @GET("messaging/external/v1/chats/messages/history")
    fun getChatHistory(
        @Query("chatId") chatId: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): ApiResponse<ChatHistoryResponse>
    
    /**
     * Sent with PUT to a fixed compose path; nothing in the path or query names the chat.
     */
    @WithAccessToken
    @PUT("messaging/external/v1/chats/compose")
    fun sendMessage(@Body request: SendMessageRequest): Async<Unit>
    
    // ===== Search =====
    
    @WithAccessToken
    @GET("publishing/public/v1/tutorials/browse")
    fun searchTutorials(
        @Query("query") query: String,
        @Query("size") size: Int?,
        @Query("page") page: Int?
    ): ApiResponse<TutorialResponse>
    
    /**
     * Every parameter here is required, unlike searchTutorials above, whose nullable size and page
     * are dropped from the URL when null. sort is passed through as given.
     */
    @WithAccessToken
    @GET("publishing/public/v1/performances/browse")
    fun searchPerformances(
        @Query("query") query: String,
        @Query("sort") sort: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): ApiResponse<Performances>
    
    @WithAccessToken
    @GET("publishing/external/v1/users/browse")
    fun searchUsers(
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): ApiResponse<ConnectionsSearchResponse>
    
    /**
     * Has the same path, parameters and result type as searchUsers, so the two produce identical
     * requests.
     */
    @WithAccessToken
    @GET("publishing/external/v1/users/browse")
    fun searchUsersWithProfiles(
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): ApiResponse<ConnectionsSearchResponse>
    
    /**
     * Parameters are ordered page, size, query, unlike the other searches, which take query first.
     */
    @WithAccessToken
    @GET("publishing/public/v1/tags/search")
    fun searchTags(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("query") query: String
    ): ApiResponse<TagSearchResponse>
    
    // ===== Issue Reporting =====
    
    @WithAccessToken
    @POST("contentmng/external/v1/issues")
    fun reportIssue(@Body request: ReportAppRequest): Async<Unit>
}
