package com.fenvitix.gsc.ui.videosearch.users

import androidx.navigation.fragment.findNavController
import app.di.MainNavDirections
import com.fenvitix.gsc.data.model.ConnectionSearchItem

/**
 * A found user opens their profile, once the profile is in the navigation graph.
 */
class CompetitorItemCallbacks(private val fragment: CompetitorSearchFragment) : (ConnectionSearchItem) -> Unit {
    override fun invoke(item: ConnectionSearchItem) {
        val directions = MainNavDirections.toProfile(item.uid, true)
        fragment.findNavController().run {
            currentDestination?.getAction(directions.actionId)?.let { navigate(directions) }
        }
    }
}
