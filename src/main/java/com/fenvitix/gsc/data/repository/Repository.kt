/*
 * Wraps the backend API calls that the app's screens and workers make. Most calls go through io,
 * which defers the call until subscription and runs it on the IO scheduler, giving a Single of the
 * response. reportComment instead returns the call without running it,
 * updatePreviousUserFromEmailLogin passes its result to a handler, and getPerformances returns its
 * response directly on the caller's thread.
 */
package com.fenvitix.gsc.data.repository

import app.auth.UploadHandler
import app.preference.SettingsDataSource
import app.profile.ProfileStore
import app.remote.api.ApiResponse
import app.remote.api.ApiService
import app.remote.api.Async
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.Performances
import com.fenvitix.gsc.data.model.PostEmailRequest
import com.fenvitix.gsc.data.model.PurchaseRequest
import com.fenvitix.gsc.data.model.ReportReasonType
import com.fenvitix.gsc.data.model.ReportRequest
import com.fenvitix.gsc.data.model.ReportType
import com.fenvitix.gsc.data.model.SendMessageRequest
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The app's one way to the backend and its stored state: the API, the settings, the signed-in session and uploads.
 * The Rx calls run on the IO scheduler.
 */
class Repository(
    val api: ApiService,
    val settings: SettingsDataSource,
    val session: ProfileStore,
    val userProvider: FirebaseAuth,
    val uploadHandler: UploadHandler
) {
    /**
     * Created together with the repository; the inner class calls this repository's api.
     */
    val messageSender = MessageSender()

    inner class MessageSender {
        fun send(request: SendMessageRequest): Single<ApiResponse<Unit>> = io { api.sendMessage(request) }
    }

    fun accept(chatId: Int): Single<ApiResponse<Unit>> = io { api.acceptChat(chatId) }

    /**
     * Declining a request deletes the chat on the backend.
     */
    fun decline(chatId: Int): Single<ApiResponse<Unit>> = io { api.deleteChat(chatId) }

    fun verifyPurchase(purchaseToken: String, sku: String, packageName: String) =
        io { api.validatePurchase(PurchaseRequest(sku, packageName, purchaseToken)) }

    fun verifyBoostPurchase(performanceId: Int, purchaseToken: String, sku: String, packageName: String) =
        io { api.boostPerformance(performanceId, PurchaseRequest(sku, packageName, purchaseToken)) }

    fun reportComment(commentId: Int, type: ReportType, reason: ReportReasonType): Async<Unit> =
        api.reportComment(commentId, ReportRequest(type, null, reason))

    fun updatePreviousUserFromEmailLogin(email: String, handler: (ApiResponse<Unit>) -> Unit) =
        api.updateAccountEmail(PostEmailRequest(email)).process(handler)

    /**
     * Published performances whose title contains [title], narrowed by each filter given, newest first.
     */
    fun getPerformances(
        title: String?,
        venue: String? = null,
        category: Category? = null,
        tag: String? = null,
        categoryId: Int? = null,
        competitionId: Int? = null,
        page: Int,
        pageSize: Int
    ): ApiResponse<Performances> {
        // Each filter that is given adds one clause ending in ';', and the published state always
        // comes last, so the query never ends with ';'. Example: title "rock" with categoryId 3
        // gives title=lig='*rock*';categoryId==3;state==PUBLISHED. Values are inserted as they
        // are.
        val query = buildString {
            title?.let { append("title=lig='*$it*';") }
            venue?.let { append("venue==$it;") }
            category?.let { append("category==$it;") }
            tag?.let { append("tags==$it;") }
            categoryId?.let { append("categoryId==$it;") }
            competitionId?.let { append("competition.id==$it;") }
            append("state==PUBLISHED")
        }
        return api.searchPerformances(query, "created,desc", page, pageSize)
    }

    /**
     * Nothing runs until the Single is subscribed. Then both building the call and executing it
     * happen on an IO thread, and the response becomes the Single's value; an exception from
     * execute reaches the subscriber as an error.
     */
    private fun <T : Any> io(call: () -> Async<T>): Single<ApiResponse<T>> =
        Single.fromCallable { call().execute() }.subscribeOn(Schedulers.io())
}
