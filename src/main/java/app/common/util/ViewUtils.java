package app.common.util;

import com.google.android.gms.common.internal.Preconditions;

/** Argument checks. */
public final class ViewUtils {
    private ViewUtils() {}

    public static <T> T checkNotNull(T value) {
        return Preconditions.checkNotNull(value);
    }
}
