package com.fenvitix.gsc.ui.base

import java.io.Serializable

/**
 * An action a [BaseFragment] runs when it resumes after the screen it navigated to pops back.
 */
interface PopUpAction : Serializable
