package com.fenvitix.gsc.ui.top9.list

/**
 * One-off events of the top list screen.
 */
sealed class TopListEvents
