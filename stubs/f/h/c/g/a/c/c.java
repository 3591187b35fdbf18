// Stand-in for the obfuscated analytics-connector utils (f.h.c.g.a.c.c, firebase-analytics, not served): the
// event names the SDK logs itself (a), which the "all events" subscription does not forward, and the name
// under which an event is reported (b).
package f.h.c.g.a.c;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class c {
    public static final Set<String> a = new HashSet<>(Arrays.asList(
            "ad_activeview", "ad_click", "ad_exposure", "ad_impression", "ad_query", "adunit_exposure",
            "app_clear_data", "app_exception", "app_install", "app_remove", "app_update", "app_upgrade", "error",
            "first_open", "first_visit", "in_app_purchase", "notification_dismiss", "notification_foreground",
            "notification_open", "notification_receive", "os_update", "screen_view", "session_start",
            "user_engagement"));

    private c() {}

    /** The SDK's internal names start with "_"; they are reported without it. */
    public static String b(String name) {
        return name != null && name.startsWith("_") ? name.substring(1) : name;
    }
}
