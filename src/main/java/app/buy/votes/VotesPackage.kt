/*
 * Lists the votes packages by store id and vote count, and builds each label by formatting the
 * count into a localized string.
 */
package app.buy.votes

import android.content.Context
import com.gscworld.booyang.R

enum class VotesPackage(val votes: Int, val packageName: String) {
	TEN_VOTES(10, "com.gscworld.booyang.10votes"),
	THIRTY_VOTES(30, "com.gscworld.booyang.30votes"),
	FIFTY_VOTES(50, "com.gscworld.booyang.50votes");

	fun resolveLabel(context: Context): String {
		// For example, THIRTY_VOTES passes 30 as the format argument.
		return context.getString(R.string.buy_package_name, votes)
	}
}
