/*
 * Holds the state of a performance detail header: video, competitor, voting, competition status,
 * comment count, tags, related videos and favourite flag.
 */
package app.perf.detail.comments

import android.net.Uri
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.Language
import com.fenvitix.gsc.data.model.PerformanceState
import com.fenvitix.gsc.ui.preview.PerfItem
import java.util.Date

/**
 * Being a data class, it is updated through copy(), as CommentAddedHandler does to raise comments
 * by one. comments defaults to 0, and isFavorite defaults to false even though its type allows
 * null.
 */
data class Header(
	val performanceId: Int,
	val videoUri: Uri,
	val competitorImage: Uri? = null,
	val competitorName: String? = null,
	val competitorUid: String,
	val title: String? = null,
	val votes: Int? = null,
	val position: String? = null,
	val views: Int? = null,
	val comments: Int = 0,
	val performanceState: PerformanceState,
	val competitionState: PerfCompetitionState? = null,
	val nextVoteDate: Date? = null,
	val hasRemainingVotes: Boolean,
	val language: Language? = null,
	val category: Category? = null,
	val tags: List<String> = emptyList(),
	val videos: List<PerfItem> = emptyList(),
	val enabledCommenting: Boolean,
	val enabledVotingPlus: Boolean,
	val voteButtonProgress: Boolean = false,
	val created: Date,
	val isFavorite: Boolean? = false
)
