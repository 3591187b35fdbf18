package app.ui.helper

import android.content.Context

/**
 * Shares the app's content from [context]; no share action is called yet.
 */
class ShareHelper(private val context: Context)
