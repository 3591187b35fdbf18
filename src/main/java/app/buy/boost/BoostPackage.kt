/*
 * Maps the single boost store id to its localized label, which, unlike votes labels, takes no
 * count.
 */
package app.buy.boost

import android.content.Context
import com.gscworld.booyang.R

enum class BoostPackage(val packageName: String) {
	BOOST("com.gscworld.booyang.boost");

	fun resolveLabel(context: Context): String {
		return context.getString(R.string.buy_boost_package_name)
	}
}
