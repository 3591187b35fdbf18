// Stand-in for Play Billing's SkuDetailsParams (com.android.billingclient.api; the served billing 4.0.0 has
// another API): which SKUs of which type BillingClient.querySkuDetailsAsync asks the store about.
package com.android.billingclient.api

class SkuDetailsParams private constructor(val skuType: String, val skusList: List<String>) {

    class Builder internal constructor() {
        private var skuType: String? = null
        private var skusList: List<String>? = null

        fun setSkusList(skusList: List<String>) = apply { this.skusList = ArrayList(skusList) }

        fun setType(type: String) = apply { skuType = type }

        fun build() = SkuDetailsParams(
            requireNotNull(skuType) { "SKU type must be set" },
            requireNotNull(skusList) { "SKU list must be set" }
        )
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
