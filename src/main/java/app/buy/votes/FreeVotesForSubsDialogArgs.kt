/*
 * Holds the navigation arguments for the free votes dialog. The votes count is required, and
 * fromBundle throws when it is missing.
 */
package app.buy.votes

import android.os.Bundle
import androidx.navigation.NavArgs

data class FreeVotesForSubsDialogArgs(val votes: Int) : NavArgs {

	companion object {
		@JvmStatic
        fun fromBundle(bundle: Bundle): FreeVotesForSubsDialogArgs {
            bundle.setClassLoader(FreeVotesForSubsDialogArgs::class.java.classLoader)
            // The key is checked first, since getInt would silently return 0 for an absent key.
            if (bundle.containsKey("votes"))
                return FreeVotesForSubsDialogArgs(bundle.getInt("votes"))
            throw IllegalArgumentException("Required argument \"votes\" is missing and does not have an android:defaultValue")
        }
    }
}
