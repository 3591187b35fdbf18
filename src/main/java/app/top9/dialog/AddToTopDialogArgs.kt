/*
 * Holds the one required dialogItem argument for a navigation destination and converts it to and
 * from a Bundle under the key "dialogItem". toBundle writes the item as Parcelable or
 * Serializable, depending on which of those TopListPerformanceItem implements. fromBundle reads
 * the same key back and rejects a missing or null value. Both methods must use the same key
 * string, or the round trip fails.
 */
package app.top9.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.fenvitix.gsc.ui.top9.list.TopListPerformanceItem
import java.io.Serializable

data class AddToTopDialogArgs(
    val dialogItem: TopListPerformanceItem
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a type that implements both is always
        // stored with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(TopListPerformanceItem::class.java)) {
            result.putParcelable("dialogItem", this.dialogItem as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TopListPerformanceItem::class.java)) {
            result.putSerializable("dialogItem", this.dialogItem as Serializable)
        } else {
            throw UnsupportedOperationException(
                    TopListPerformanceItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddToTopDialogArgs {
            // The bundle's class loader is set before reading so it can unmarshal the app's own
            // item class rather than only platform types.
            bundle.setClassLoader(AddToTopDialogArgs::class.java.classLoader)
            val __dialogItem : TopListPerformanceItem?
            if (bundle.containsKey("dialogItem")) {
                if (Parcelable::class.java.isAssignableFrom(TopListPerformanceItem::class.java) || Serializable::class.java.isAssignableFrom(TopListPerformanceItem::class.java)) {
                    // bundle.get returns the stored object whichever put method wrote it, so one
                    // cast covers both the Parcelable and the Serializable case.
                    __dialogItem = bundle.get("dialogItem") as TopListPerformanceItem?
                } else {
                    throw UnsupportedOperationException(
                            TopListPerformanceItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A key that is present but holds null is rejected just like an absent key: there
                // is no default value to fall back on.
                if (__dialogItem == null) {
                    throw IllegalArgumentException("Argument \"dialogItem\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"dialogItem\" is missing and does not have an android:defaultValue")
            }
            return AddToTopDialogArgs(__dialogItem)
        }
    }
}
