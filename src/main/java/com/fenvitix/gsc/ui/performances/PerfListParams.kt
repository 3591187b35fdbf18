package com.fenvitix.gsc.ui.performances

import android.os.Parcelable

/**
 * Sealed so every way of filtering the performance list is a known subtype, and Parcelable so it
 * can travel as a navigation argument.
 */
sealed class PerfListParams : Parcelable
