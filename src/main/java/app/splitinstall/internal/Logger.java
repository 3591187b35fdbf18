package app.splitinstall.internal;

import android.util.Log;

import java.util.Locale;

/** The Play Core log of one part: a message at a log priority, formatted with its arguments. */
public final class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void log(int priority, String format, Object[] args) {
        // Checks the shared "PlayCore" tag, not this logger's tag, which goes into the message
        // instead.
        if (!Log.isLoggable("PlayCore", priority)) return;
        // With no args the format is used as is, so a stray % is not parsed.
        String message = args.length == 0 ? format : String.format(Locale.US, format, args);
        Log.println(priority, "PlayCore", "UID: [" + android.os.Process.myUid() + "]  PID: ["
                + android.os.Process.myPid() + "] " + tag + " : " + message);
    }
}
