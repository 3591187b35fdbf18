package com.fenvitix.gsc.ui.norraren.reactions

import android.view.View
import app.norraren.reactions.ReactionItem
import com.gscworld.booyang.R

/**
 * A click on a row reacts to the comment, as the add button does.
 */
class ReactionClickListener(private val fragment: ReactionsFragment) : (ReactionItem) -> Unit {
    override fun invoke(item: ReactionItem) {
        // Clicks the add button itself, so a row click does exactly what that button does.
        fragment.requireView().findViewById<View>(R.id.addReactionButton).performClick()
    }
}
