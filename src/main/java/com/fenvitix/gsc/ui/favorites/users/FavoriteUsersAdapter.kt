/*
 * Lists favourite users in a paging list. Removing one starts the call supplied by the owner, and
 * the adapter watches that call only for a failure; on success this adapter leaves the list
 * unchanged.
 */
package com.fenvitix.gsc.ui.favorites.users

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.paging.recycler.BaseViewHolder
import app.paging.recycler.PagingAdapter
import com.fenvitix.gsc.data.api.error.ApiException
import com.fenvitix.gsc.data.model.FavoriteUser
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.utils.inflate
import com.gscworld.booyang.R

/**
 * The favourite users: picture, nickname and a remove button, which asks [remove]; a failed removal
 * goes to [error] with its cause.
 */
class FavoriteUsersAdapter(
    private val remove: (FavoriteUser) -> LiveData<ApiResult<Unit>>,
    private val error: (ApiException?, Int?) -> Unit
) : PagingAdapter<FavoriteUser>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FavoriteUser> =
        object : BaseViewHolder<FavoriteUser>(parent.inflate(R.layout.item_favorite_user)) {
            override fun bind(item: FavoriteUser) {
                loadImage(containerView.findViewById<ImageView>(R.id.competitorImage), item.profileImageUrl, R.drawable.ic_preview_placeholder)
                containerView.findViewById<TextView>(R.id.competitorName).text = item.nickname
                // The listener is set on every bind, so a recycled row removes the user it now
                // shows.
                containerView.findViewById<View>(R.id.removeButton).setOnClickListener { onRemove(item) }
            }
        }

    private fun onRemove(user: FavoriteUser) {
        val result = remove(user)
        // observeForever is used because the adapter has no lifecycle owner. The observer removes
        // itself at the first value that is not Loading, so it ends after one Success or Failure.
        // If the LiveData already holds a value, that value is delivered at once.
        result.observeForever(object : Observer<ApiResult<Unit>> {
            override fun onChanged(value: ApiResult<Unit>) {
                if (value is ApiResult.Loading) return
                result.removeObserver(this)
                // No position is known here, so null is passed.
                if (value is ApiResult.Failure) error(value.exception, null)
            }
        })
    }
}
