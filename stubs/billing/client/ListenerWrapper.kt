// Stand-in for the Play Billing library's BillingBroadcastManager, which the tree's BillingClientImpl uses under
// this name: it holds the app's PurchasesUpdatedListener (receiver.purchasesUpdatedListener).
package billing.client

import android.content.Context

/**
 * The context is ignored and nothing registers for purchase broadcasts, unlike the library's
 * manager, which registers a receiver.
 */
class ListenerWrapper(@Suppress("UNUSED_PARAMETER") context: Context, listener: PurchasesUpdatedListener) {
    @JvmField
    val receiver = Receiver(listener)

    class Receiver(@JvmField val purchasesUpdatedListener: PurchasesUpdatedListener)
}
