/*
 * Bundles the shared services the upload components run against: a single worker thread with a
 * check for it, log channels, a long kept in private shared preferences, a mutable config source
 * and the wall clock. Each accessor returns the same instance every time.
 */
package app.upload.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The measurement core that the upload components run in: its worker thread, config, log, prefs and clock. */
public final class UploadContext {

    /** The one thread that the components run on. */
    public static final class Worker {
        /**
         * Volatile so a check on any thread sees the thread the factory recorded.
         */
        private volatile Thread thread;
        /**
         * The thread factory records the thread it makes, so assertOnWorkerThread knows the
         * worker. Before the first task is submitted no thread exists, and the check fails from
         * any caller.
         */
        public final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
            thread = new Thread(runnable, "Measurement Worker");
            return thread;
        });

        public void assertOnWorkerThread() {
            if (Thread.currentThread() != thread) throw new IllegalStateException("Call expected from worker thread");
        }
    }

    /** Where the config values come from. */
    public static final class Config {
        public volatile Object source;
    }

    /** One log level. */
    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        /**
         * Joins the parts as the message, a colon, then both values, so log("Sent", 3, 5) prints
         * Sent: 3, 5 under tag FA.
         */
        public void log(String message, Object first, Object second) {
            Log.println(priority, "FA", message + ": " + first + ", " + second);
        }
    }

    public static final class Logger {
        public final Channel error = new Channel(Log.ERROR);
        public final Channel verbose = new Channel(Log.VERBOSE);
    }

    /** A long kept in the measurement prefs. */
    public static final class LongPref {
        private final SharedPreferences prefs;
        private final String key;

        LongPref(SharedPreferences prefs, String key) {
            this.prefs = prefs;
            this.key = key;
        }

        public long get() {
            // Returns 0 when the key was never set.
            return prefs.getLong(key, 0L);
        }

        public void set(long value) {
            // apply() updates the in-memory value at once and writes to disk in the background.
            prefs.edit().putLong(key, value).apply();
        }
    }

    public static final class Prefs {
        public final LongPref initTime;

        Prefs(SharedPreferences prefs) {
            initTime = new LongPref(prefs, "first_open_time");
        }
    }

    public interface Clock {
        long currentTimeMillis();
    }

    public final Config config = new Config();
    public final Clock clock = System::currentTimeMillis;
    private final Worker worker = new Worker();
    private final Logger logger = new Logger();
    private final Prefs prefs;

    public UploadContext(Context context) {
        prefs = new Prefs(context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE));
    }

    public Worker worker() {
        return worker;
    }

    public Logger logger() {
        return logger;
    }

    public Prefs prefs() {
        return prefs;
    }
}
