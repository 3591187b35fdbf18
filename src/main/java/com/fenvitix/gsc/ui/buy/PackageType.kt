/*
 * Distinguishes a vote purchase from a boost that is tied to a performance id.
 */
package com.fenvitix.gsc.ui.buy

sealed class PackageType {
    object Vote : PackageType()
    data class Boost(val performanceId: Int) : PackageType()
}
