package com.fenvitix.gsc.ui.base

/**
 * A [BaseFragment] that runs the [PopUpAction] given to its navigate call.
 */
interface PopUpHandler {

    /**
     * Called when the fragment resumes after the screen it navigated to pops, with the action
     * passed to that navigate call.
     */
    fun runPopUpAction(action: PopUpAction)
}
