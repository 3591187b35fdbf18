// Stand-in for the Stub of the Play Store's in-app billing AIDL interface (IInAppBillingService.Stub), which the
// tree's billing.client code uses under this name: the service side is a Binder, and asInterface gives the
// service that the binder belongs to (the store stand-in runs in the app's process).
package inappbilling.service

import android.os.Binder
import android.os.IBinder

abstract class InAppBillingServiceStub : Binder(), InAppBillingService {
    init {
        attachInterface(this, DESCRIPTOR)
    }

    override fun asBinder(): IBinder = this

    companion object {
        const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"

        /**
         * A binder from another process gives null here, unlike generated AIDL Stubs, which wrap
         * it in a Proxy.
         */
        @JvmStatic
        fun asInterface(binder: IBinder?): InAppBillingService? =
            binder?.queryLocalInterface(DESCRIPTOR) as? InAppBillingService
    }
}
