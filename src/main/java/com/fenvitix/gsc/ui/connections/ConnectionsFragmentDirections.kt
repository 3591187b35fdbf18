package com.fenvitix.gsc.ui.connections

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.gscworld.booyang.R

/**
 * Where the connections screen leads: a voter to the competitor registration, the search item to the search.
 */
class ConnectionsFragmentDirections private constructor() {

    /**
     * A data class, so directions with the same query compare equal.
     */
    private data class ActionSearch(val query: String?) : NavDirections {
        override fun getActionId() = R.id.actionSearch

        /**
         * A null query is stored as null, so the search opens with no query.
         */
        override fun getArguments() = Bundle().apply { putString("query", query) }
    }

    companion object {
        /**
         * Carries no arguments.
         */
        fun toCompetitorRegister(): NavDirections = ActionOnlyNavDirections(R.id.toCompetitorRegister)

        fun actionSearch(query: String?): NavDirections = ActionSearch(query)
    }
}
