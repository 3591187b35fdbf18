/*
 * Loads one performance's (or tutorial's) detail and one page of its comments when the view model
 * is created. It builds a single row list with the header at index 0, then publishes that list
 * through a LiveData. vote, addVotes and updatePlusVotes each replace only the header row with a
 * changed copy, then publish the same list again. addToFavorites, addComment and
 * addUserToFavorites each return their own LiveData holding the outcome of a request.
 */
package app.norraren

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.perf.detail.comments.AddUserToFavorites
import app.perf.detail.comments.CommentAddedHandler
import app.perf.detail.comments.Header
import app.perf.detail.comments.NorraRenItem
import app.perf.detail.comments.PerfCompetitionState
import com.fenvitix.gsc.data.model.CommentRequest
import com.fenvitix.gsc.data.model.PerformanceDetail
import com.fenvitix.gsc.data.model.PerformanceState
import com.fenvitix.gsc.data.model.VoteRequest
import com.fenvitix.gsc.data.model.Voter
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.utils.asArrayList
import com.fenvitix.gsc.utils.toCommentItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The detail of one performance (or tutorial): its header, then its comments, newest first; it
 * plays through [videoHandler] and votes.
 */
class NorraRenViewModel(
    val perfId: Int,
    val isTutorial: Boolean,
    val videoHandler: ExoPlayerVideoHandler,
    val app: Application,
    repository: Repository
) : BaseViewModel(app, repository) {

    /** The rows shown: the header first, then the comments. */
    val detailItems = lazy { mutableListOf<NorraRenItem>() }
    /**
     * Every update publishes the same list instance from detailItems, so observers get one object
     * whose contents change; identity never tells them that something changed.
     */
    private val detailItemsData = MutableLiveData<MutableList<NorraRenItem>>()

    fun detailItemsLiveData() = detailItemsData

    init {
        // When the detail body is null the coroutine returns early, so nothing is published and
        // the list stays empty; the header-based methods below then do nothing.
        viewModelScope.launch(Dispatchers.IO) {
            val detail = (if (isTutorial) repository.api.getTutorialDetail(perfId) else repository.api.getPerformanceDetail(perfId))
                .body ?: return@launch
            val uid = currentUser()?.uid.orEmpty()
            // A null body or list gives no comment rows, and the header row is still shown.
            val comments = repository.api.getPerformanceComments(perfId, COMMENTS_PAGE_SIZE, 0).body?.list.orEmpty()
                .map { NorraRenItem(comment = it.toCommentItem(app, uid)) }
            // setValue and the shared list are only touched on the main thread, so switching back
            // here is required.
            withContext(Dispatchers.Main) {
                detailItems.value.apply {
                    // Clearing first guarantees the header lands at index 0, which is where every
                    // other method looks for it through firstOrNull.
                    clear()
                    add(NorraRenItem(header = header(detail)))
                    addAll(comments)
                }
                detailItemsData.value = detailItems.value
            }
        }
    }

    private fun header(detail: PerformanceDetail): Header {
        // PerfCompetitionState must declare a constant with the same name as each competition
        // state, or valueOf throws.
        val competitionState = detail.competition?.state?.let { PerfCompetitionState.valueOf(it.name) }
        // Example for position: with a labelled competition state it is that label; with no label
        // and ranking 3 it is "3"; with neither it is null.
        return Header(
            performanceId = detail.id,
            videoUri = detail.videos.first().url,
            competitorImage = detail.competitor.profileImageUrl,
            competitorName = detail.competitor.name,
            competitorUid = detail.competitor.uid,
            title = detail.title,
            votes = detail.score?.votes,
            // A competition state with a label shows it in place of the ranking
            position = competitionState?.stringRes?.let(app::getString) ?: detail.score?.ranking?.toString(),
            views = detail.score?.views,
            comments = detail.score?.comments ?: 0,
            performanceState = detail.state ?: PerformanceState.PUBLISHED,
            competitionState = competitionState,
            nextVoteDate = detail.voteRestriction?.nextAllowedVote,
            hasRemainingVotes = hasPlusVotes(),
            language = detail.language,
            category = detail.category,
            tags = detail.tags.orEmpty(),
            videos = detail.userPerformances.orEmpty().filter { it.id != detail.id }.asArrayList(),
            enabledCommenting = detail.commentingDisabled != true,
            enabledVotingPlus = currentProfile() != null,
            created = detail.created,
            isFavorite = detail.favourite
        )
    }

    /**
     * Votes with the free vote; the count rises and the next vote waits for the date the server gives.
     */
    fun vote() {
        // The request runs on IO through a blocking execute(), and the result is handled on the
        // main scope.
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) { repository.api.votePerformance(perfId, VoteRequest()).execute() }
            // The header is read only after the response arrives, so vote counts changed by
            // addVotes during the request are kept. A failed vote changes nothing and publishes
            // nothing.
            val item = detailItems.value.firstOrNull() ?: return@launch
            val header = item.header ?: return@launch
            if (response.isSuccessful) {
                // Example: with votes null the count becomes 1. nextVoteDate becomes null if the
                // body carries no date.
                item.header = header.copy(votes = (header.votes ?: 0) + 1, nextVoteDate = response.body?.nextAllowedVote)
                detailItemsData.value = detailItems.value
            }
        }
    }

    /**
     * No profile, or a null count, counts as zero plus-votes.
     */
    private fun hasPlusVotes() = (currentProfile()?.currentPurchasedVotes ?: 0) > 0

    /** The profile was loaded again (votes bought or spent): vote-plus shows while plus-votes are left. */
    fun updatePlusVotes() {
        // Returns without doing anything before the detail has loaded.
        val item = detailItems.value.firstOrNull() ?: return
        item.header = item.header?.copy(hasRemainingVotes = hasPlusVotes())
        detailItemsData.value = detailItems.value
    }

    /** Adds this performance to the user's favourite videos. */
    fun addToFavorites(): LiveData<ApiResult<Unit>> = liveData {
        // The liveData block starts only once observed, so each call makes one request per
        // returned LiveData.
        emit(ApiResult.loading())
        val response = withContext(Dispatchers.IO) { repository.api.favouritePerformance(perfId).execute() }
        emit(if (response.isSuccessful) ApiResult.success() else ApiResult.failure(response.error))
    }

    /** [votes] plus-votes were given to this performance: its count rises. */
    fun addVotes(votes: Int) {
        val item = detailItems.value.firstOrNull() ?: return
        // Null votes count as 0. Example: 5 votes plus 3 gives 8. A missing header stays null.
        item.header = item.header?.let { it.copy(votes = (it.votes ?: 0) + votes) }
        detailItemsData.value = detailItems.value
    }

    /**
     * Posts [text] as the signed-in user's comment; once posted, it shows under the header.
     */
    fun addComment(text: String): LiveData<ApiResult<Unit?>> = MutableLiveData<ApiResult<Unit?>>(ApiResult.loading()).also { result ->
        viewModelScope.launch {
            val user = currentUser()
            // With no signed-in user, the uid and name are empty and the photo is Uri.EMPTY.
            val request = CommentRequest(text, Voter(user?.uid.orEmpty(), user?.displayName.orEmpty(), user?.photoUrl ?: Uri.EMPTY))
            val response = withContext(Dispatchers.IO) { repository.api.createComment(perfId, request).execute() }
            CommentAddedHandler(this@NorraRenViewModel, result)(response)
        }
    }

    /**
     * Adds the performer of this performance to the signed-in user's favourite users.
     */
    fun addUserToFavorites(): LiveData<ApiResult<Unit>> = liveData {
        // Before the header exists, nothing runs and the LiveData never emits.
        detailItems.value.firstOrNull()?.header?.let { AddUserToFavorites(this@NorraRenViewModel, it.competitorUid).invoke(this) }
    }

    private companion object {
        /**
         * The number of comments asked for on creation; only this one page is loaded here.
         */
        const val COMMENTS_PAGE_SIZE = 50
    }
}
