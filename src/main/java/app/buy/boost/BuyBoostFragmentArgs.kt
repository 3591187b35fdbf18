/*
 * Holds the navigation arguments for the boost purchase screen. The performance id has no default,
 * so fromBundle throws when the key is absent.
 */
package app.buy.boost

import android.os.Bundle
import androidx.navigation.NavArgs

data class BuyBoostFragmentArgs(val performanceId: Int) : NavArgs {

	companion object {
		@JvmStatic
        fun fromBundle(bundle: Bundle): BuyBoostFragmentArgs {
            bundle.setClassLoader(BuyBoostFragmentArgs::class.java.classLoader)
            // The key is checked first because getInt returns 0 for a missing key, and that could
            // not be told apart from a real id of 0.
            if (bundle.containsKey("performanceId"))
                return BuyBoostFragmentArgs(bundle.getInt("performanceId"))
            throw IllegalArgumentException("Required argument \"performanceId\" is missing and does not have an android:defaultValue")
        }
    }
}
