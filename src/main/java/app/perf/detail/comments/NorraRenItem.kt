/*
 * Holds one list row's optional header or comment; header can be reassigned.
 */
package app.perf.detail.comments

import com.fenvitix.gsc.ui.norraren.detail.CommentItem

data class NorraRenItem(var header: Header? = null, val comment: CommentItem? = null)
