/*
 * Turns a click on a found user into navigation from the search fragment to that user's profile.
 */
package com.fenvitix.gsc.ui.videosearch.users

import androidx.navigation.fragment.findNavController
import app.di.MainNavDirections
import com.fenvitix.gsc.data.model.ConnectionSearchItem

/**
 * A found user opens their profile.
 */
class CompetitorItemCallbacks(private val fragment: CompetitorSearchFragment) : (ConnectionSearchItem) -> Unit {
    override fun invoke(item: ConnectionSearchItem) {
        // Passes item.uid, with true as the second argument.
        fragment.findNavController().navigate(MainNavDirections.toProfile(item.uid, true))
    }
}
