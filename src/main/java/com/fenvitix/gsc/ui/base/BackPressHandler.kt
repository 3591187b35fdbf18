package com.fenvitix.gsc.ui.base

/**
 * A screen that may handle the back press itself.
 */
interface BackPressHandler
