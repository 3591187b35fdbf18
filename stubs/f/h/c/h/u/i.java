// Stand-in for Firebase Auth's obfuscated JWT parser (f.h.c.h.u.i, not served): a(jwt) is the claims of the
// token's payload (base64url JSON) as a map; a token that does not parse throws zzbl.
package f.h.c.h.u;

import android.util.Base64;

import com.google.android.gms.internal.firebase_auth.zzbl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class i {
    private i() {}

    public static Map<String, Object> a(String jwt) throws zzbl {
        String[] parts = jwt == null ? new String[0] : jwt.split("\\.", -1);
        if (parts.length < 2) throw new zzbl("Invalid idToken " + jwt);
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return toMap(new JSONObject(new String(payload, StandardCharsets.UTF_8)));
        } catch (IllegalArgumentException | JSONException e) {
            throw new zzbl("Failed to parse token claims", e);
        }
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int n = 0; n < array.length(); n++) list.add(toValue(array.get(n)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
