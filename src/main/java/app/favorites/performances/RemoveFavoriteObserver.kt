/*
 * Observes the result of a favourite removal and acts only on failure. It shows an error on the
 * remover's fragment with the exception and a fallback message, while loading and success states
 * are ignored.
 */
package app.favorites.performances

import androidx.lifecycle.Observer
import com.fenvitix.gsc.ui.common.ApiResult
import com.gscworld.booyang.R

class RemoveFavoriteObserver(
    private val remover: RemoveFavoriteLambda
) : Observer<ApiResult<Unit>> {

    override fun onChanged(result: ApiResult<Unit>) {
        if (result is ApiResult.Failure) {
            remover.fragment.showError(
                exception = result.exception,
                defaultMessage = R.string.performance_removed_from_favorites_failure
            )
        }
    }


}
