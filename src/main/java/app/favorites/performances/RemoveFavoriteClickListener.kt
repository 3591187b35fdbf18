/*
 * Click listener that asks the holder for its current item at click time and hands it to
 * onRemoveClick.
 */
package app.favorites.performances

import android.view.View

class RemoveFavoriteClickListener(
    private val holder: FavoriteViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.onRemoveClick(holder.currentItem())
    }
}
