package app.splitinstall.internal;

import app.splitinstall.inject.Provider;
import android.content.Context;

import com.google.android.play.core.common.LocalTestingException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The local-testing asset-pack service: the packs are folders under the app's external files
 * ("local_testing"); it keeps each pack's session and status.
 */
public final class ModuleManager {
    public static final Logger logger = new Logger("FakeAssetPackService");

    public final String packageName;
    public final Provider<CallbackDispatcher> callbackDispatcher;
    public final NotificationManager notificationManager;
    public final Context context;
    public final ModuleStore moduleStore;
    public final Executor executor;
    /**
     * Maps a pack name to {sessionId, status}; guarded by this object's lock.
     */
    private final Map<String, int[]> packs = new HashMap<>();

    public ModuleManager(String packageName, Provider<CallbackDispatcher> callbackDispatcher,
                         NotificationManager notificationManager, Context context, ModuleStore moduleStore,
                         Executor executor) {
        this.packageName = packageName;
        this.callbackDispatcher = callbackDispatcher;
        this.notificationManager = notificationManager;
        this.context = context;
        this.moduleStore = moduleStore;
        this.executor = executor;
    }

    /** Sets the status of a pack's session; a pack that is not in the local-testing folder is refused. */
    public synchronized void updateStatus(int sessionId, String packName, int status) throws LocalTestingException {
        // For pack "pack1" this is <external files dir>/local_testing/pack1.
        File folder = new File(new File(context.getExternalFilesDir(null), "local_testing"), packName);
        if (!folder.isDirectory()) {
            throw new LocalTestingException("Local testing pack not found: " + packName);
        }
        // A later call for the same pack replaces its session and status.
        packs.put(packName, new int[]{sessionId, status});
    }

    /** The status of a pack, or -1 when none was set. */
    public synchronized int statusOf(String packName) {
        int[] state = packs.get(packName);
        // -1 also comes back for a pack that updateStatus refused, since nothing is stored then.
        return state == null ? -1 : state[1];
    }
}
