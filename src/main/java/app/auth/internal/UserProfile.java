/*
 * Holds a uid, a photo URL string, an email-verified flag and a new-user flag. The constructor
 * also derives photoUri from photoUrl. writeToParcel stores the four fields under ids 2 to 5, so
 * id 1 goes unused and photoUri is never written.
 */
package app.auth.internal;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import f.h.a.d.f.n.t;
import f.h.c.h.b0;

public class UserProfile extends f.h.a.d.f.n.y.a {

    public String uid;

    public boolean isNewUser;

    public String photoUrl;

    public Uri photoUri;

    public boolean isEmailVerified;

    public static final Parcelable.Creator<UserProfile> CREATOR = new b0();

    public UserProfile(String uid, String photoUrl, boolean isEmailVerified, boolean isNewUser) {
        this.uid = uid;
        this.photoUrl = photoUrl;
        this.isEmailVerified = isEmailVerified;
        this.isNewUser = isNewUser;
        // An empty or null photoUrl gives a null photoUri instead of being parsed, so "" never
        // reaches Uri.parse.
        this.photoUri = !TextUtils.isEmpty(photoUrl) ? Uri.parse(this.photoUrl) : null;
    }

    @Override
    public void writeToParcel(Parcel bundle, int i) {
        int start = t.a(bundle);
        t.a(bundle, 2, this.uid, false);
        t.a(bundle, 3, this.photoUrl, false);
        t.a(bundle, 4, this.isEmailVerified);
        t.a(bundle, 5, this.isNewUser);
        t.r(bundle, start);
    }

}
