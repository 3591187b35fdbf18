package com.fenvitix.gsc.data.api.error

import androidx.annotation.StringRes
import com.gscworld.booyang.R

/**
 * Kinds of errors the app reports.
 *
 * @property value The error string sent by the server, read by [ErrorAdapter].
 * @property messageRes String resource of the message shown to the user.
 */
enum class ErrorType(val value: String, @StringRes val messageRes: Int) {
    /**
     * Each value equals its entry name, and UNKNOWN is also ApiException's default type. Renaming
     * an entry does not change the server string it matches, but changing value does.
     */
    UNKNOWN("UNKNOWN", R.string.error_unknown),
    CONNECTION("CONNECTION", R.string.error_connection),
    DISABLED_USER("DISABLED_USER", R.string.error_disabled_user),
    FIREBASE("FIREBASE", R.string.error_firebase),
    AUTHORIZATION("AUTHORIZATION", R.string.error_authorization),
    DATA("DATA", R.string.error_data),
    EXCEPTION("EXCEPTION", R.string.error_exception),
    NETWORK("NETWORK", R.string.error_network),
    SERVER("SERVER", R.string.error_server),
    NOT_ENOUGH_PLUS_VOTES("NOT_ENOUGH_PLUS_VOTES", R.string.error_not_enough_plus_votes)
}
