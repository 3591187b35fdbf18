/*
 * Navigates from the performance list to the full-screen view with the loaded ids, the tapped
 * position and a tutorial flag.
 */
package app.performances.list

import androidx.navigation.fragment.findNavController
import app.di.MainNavDirections
import com.fenvitix.gsc.ui.performances.PerfListFragment
import com.fenvitix.gsc.ui.performances.PerformanceParams

class NavigateToFullScreenListener(val fragment: PerfListFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // The tutorial flag is true only when the fragment's params are PerformanceParams with
        // isTutorial set.
        fragment.findNavController().navigate(
            MainNavDirections.toFullScreen(
                fragment.viewModel.getPerfIds().toIntArray(),
                position,
                (fragment.args.params as? PerformanceParams)?.isTutorial == true,
                -1
            )
        )
    }
}
