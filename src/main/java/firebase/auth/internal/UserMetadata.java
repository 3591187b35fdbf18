/*
 * Holds two long values for sign-in times and writes them to a parcel, last sign-in as id 1 and
 * creation as id 2. fromJson builds an instance from a JSON object and gives null when the input
 * is unusable.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

/** Metadata for the user's login info. */
public final class UserMetadata
        implements f.h.c.h.h
{
    public static final Parcelable.Creator<UserMetadata> CREATOR =
            new UserMetadataCreator();
    public long creationTimestamp;
    public long lastSignInTimestamp;


    public static UserMetadata fromJson(org.json.JSONObject json)
    {
        // Null input gives null rather than throwing.
        if (json == null) {
            return null;
        }
        try {
            // getLong throws JSONException when a key is missing or its value is not a number. The
            // catch then returns null, so losing one key loses both values.
            return (new UserMetadata((json.getLong("lastSignInTimestamp")), (json.getLong("creationTimestamp"))));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The last sign-in value comes first, the reverse of the order the fields are declared in.
     */
    public UserMetadata(long lastSignInTimestamp, long creationTimestamp)
    {
        this.lastSignInTimestamp = lastSignInTimestamp;
        this.creationTimestamp = creationTimestamp;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        int start = f.h.a.d.f.n.t.a(parcel);
        // The ids must match the cases in UserMetadataCreator: 1 for last sign-in, 2 for creation.
        f.h.a.d.f.n.t.a(parcel, 1, this.lastSignInTimestamp);
        f.h.a.d.f.n.t.a(parcel, 2, this.creationTimestamp);
        f.h.a.d.f.n.t.r(parcel, start);
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }
}
