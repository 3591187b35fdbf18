/*
 * Lists competition states. Only FINISHED and UNASSIGNED carry a display string; the others leave
 * stringRes null.
 */
package app.perf.detail.comments

import androidx.annotation.StringRes
import com.gscworld.booyang.R

enum class PerfCompetitionState(@StringRes val stringRes: Int? = null) {
	STARTED, ONGOING,
	FINISHED(R.string.comp_state_finished),
	UNASSIGNED(R.string.comp_state_unassigned);

	companion object {

	}
}
