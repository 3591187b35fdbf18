/*
 * Holds a signed-in user, built either from an app handle and a list of provider entries or field
 * by field from a parcel. The method a(List) sorts the entries: the one whose U() is "firebase"
 * becomes userInfo, every other entry adds its U() to providerIds, and all of them go to
 * providerData. c0 works out the anonymous flag from the provider count and a claim read from the
 * token string proto.g, and stores it in cachedAnonymous. writeToParcel writes the fields under
 * ids 1 to 12, the ids DefaultFirebaseUserCreator reads back.
 */
package firebase.auth.internal;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import f.h.a.d.j.h.z1;
import f.h.c.h.t0;
import f.h.c.h.u.y;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultFirebaseUser extends f.h.c.h.g
{
    /**
     * Rebuilds instances from the fields that writeToParcel writes.
     */
    public static final Parcelable.Creator<DefaultFirebaseUser> CREATOR =
            new DefaultFirebaseUserCreator();
    /**
     * Holds the entry whose U() is "firebase", or the first provider entry when there is none.
     */
    public y userInfo;
    public z1 proto;
    public String appName;
    public String source;
    public List<y> providerData;

    public List<String> providerIds;
    public String version;
    /**
     * Null until c0 first runs. c0 computes it again while it is null or true, so only a false
     * result stays fixed.
     */
    public Boolean cachedAnonymous;

    public UserMetadata metadata;
    public boolean isNewUser;
    public f.h.c.h.DefaultOAuthCredential credential;
    public UserInfoCollection enrolledFactors;

    public DefaultFirebaseUser(z1 proto,
                               y userInfo,
                               String appName,
                               String source,
                               List<y> providerData,
                               List<String> providerIds,
                               String version,
                               Boolean cachedAnonymous,
                               UserMetadata metadata,
                               boolean isNewUser,
                               f.h.c.h.DefaultOAuthCredential credential,
                               UserInfoCollection enrolledFactors
                               )
    {
        this.proto = proto;
        this.userInfo = userInfo;
        this.appName = appName;
        this.source = source;
        this.providerData = providerData;
        this.providerIds = providerIds;
        this.version = version;
        this.cachedAnonymous = cachedAnonymous;
        this.metadata = metadata;
        this.isNewUser = isNewUser;
        this.credential = credential;
        this.enrolledFactors = enrolledFactors;
    }

    @Override
    public String U()
    {
        // Reads field g of userInfo, so userInfo must be set.
        return userInfo.g;
    }

    @Override
    public final f.h.c.h.g a(
            List<? extends f.h.c.h.r> infos)
    {
        f.h.a.d.f.n.t.b(infos);
        // Both lists are replaced, not appended to. userInfo is not cleared first, so a later call
        // with no "firebase" entry keeps the earlier userInfo.
        this.providerData =
                new ArrayList<>(infos.size());
        this.providerIds =
                new ArrayList<>(infos.size());
        // Every entry must be a y, or the cast throws.
        for (int i = 0; i < infos.size(); i++) {
            f.h.c.h.r info = infos.get(i);
            // Example: for entries with U() "firebase" and "password", userInfo is the first,
            // providerIds is ["password"] and providerData holds both.
            if (info.U().equals("firebase")) {
                userInfo = (y) info;
            } else {
                providerIds.add(info.U());
            }
            providerData.add((y) info);
        }
        // With no "firebase" entry the first entry is used. An empty list reaches get(0) with
        // userInfo still null and throws IndexOutOfBoundsException.
        if (userInfo == null) {
            userInfo = providerData.get(0);
        }
        return this;
    }

    /**
     * A null or empty list leaves enrolledFactors null.
     */
    @Override
    public final void b(
            List<t0> factors) {
        enrolledFactors = UserInfoCollection.fromEnrolledFactors(factors);
    }

    @Override
    public Uri b0() {
        y info = userInfo;
        // Parses the string i into the Uri j only once and caches it on the entry. A later change
        // to i is not seen, and an empty i returns j as it stands, possibly null.
        if (!TextUtils.isEmpty(info.i) && info.j == null) {
            info.j = Uri.parse(info.i);
        }
        return info.j;
    }

    @Override
    public boolean c0() {
        Boolean guest = this.cachedAnonymous;
        if (guest == null || guest) {
            z1 proto = this.proto;
            String str;
            if (proto != null) {
                f.h.c.h.i claims = GetTokenResultFactory.
                        parseClaims(proto.g);
                str = claims.a();
            } else {
                // With no token the claim counts as "", which is not "custom".
                str = "";
            }
            // Example: one provider entry and a claim of "password" gives true. Two entries give
            // false, and that false is kept from then on.
            this.cachedAnonymous =
                    (providerData.size() <= 1 && (str == null ||
                            !str.equals("custom")));
        }
        return this.cachedAnonymous;
    }

    @Override
    public final String d0()
    {
        String claim = null;
        z1 proto = this.proto;
        // Returns null when there is no token. Otherwise it takes "tenant" from the nested
        // "firebase" claims map, and a value of another type throws ClassCastException.
        if (proto != null && proto.g != null) {
            Map<String, Object> claims = GetTokenResultFactory.
                    parseClaims(proto.g).b;
            Map<String, Object> firebaseClaims =
                    (Map<String, Object>) claims.get("firebase");
            if (firebaseClaims != null) {
                claim =
                        (String) firebaseClaims.get("tenant");
            }
        }
        return claim;
    }

    @Override
    public final f.h.c.c e0()
    {
        return f.h.c.c.a(appName);
    }

    @Override
    public final String f0() {
        // proto must be set, or this throws NullPointerException.
        return proto.b0();
    }

    @Override
    public boolean o()
    {
        return this.userInfo.m;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = f.h.a.d.f.n.t.a(out);
        f.h.a.d.f.n.t.a(out, 1, this.proto, flags, false);
        f.h.a.d.f.n.t.a(out, 2, this.userInfo, flags, false);
        f.h.a.d.f.n.t.a(out, 3, this.appName, false);
        f.h.a.d.f.n.t.a(out, 4, this.source, false);
        f.h.a.d.f.n.t.b(out, 5, this.providerData, false);
        f.h.a.d.f.n.t.a(out, 6, this.providerIds, false);
        f.h.a.d.f.n.t.a(out, 7, this.version, false);
        // Writes the result of c0() rather than the raw field, so the flag is computed and cached
        // before it is written.
        f.h.a.d.f.n.t.a(out, 8, Boolean.valueOf(c0()), false);
        f.h.a.d.f.n.t.a(out, 9, this.metadata, flags, false);
        f.h.a.d.f.n.t.a(out, 10, this.isNewUser);
        f.h.a.d.f.n.t.a(out, 11, this.credential, flags, false);
        f.h.a.d.f.n.t.a(out, 12, this.enrolledFactors, flags, false);
        f.h.a.d.f.n.t.r(out, start);
    }


    @Override
    public final void a(
            z1 proto)
    {
        f.h.a.d.f.n.t.b(proto);
        // Replacing the token does not reset cachedAnonymous, so a cached false stays even if the
        // new token's claim would change it.
        this.proto = proto;
    }


    public DefaultFirebaseUser(
            f.h.c.c app,
            List<? extends f.h.c.h.r> infos)
    {
        f.h.a.d.f.n.t.b(app);
        app.a();
        this.appName = app.name;
        // source and version are fixed strings. a(infos) then fills userInfo and both lists, and
        // the other fields keep their Java defaults.
        this.source =
                "com.google.firebase.auth.internal.DefaultFirebaseUser";
        this.version = "2";
        a(infos);
    }

}
