/*
 * Runnable that, when run, asks a ModuleManager to set the given module and session to status 4,
 * logging a LocalTestingException instead of propagating it.
 */
package app.splitinstall.internal;

import com.google.android.play.core.common.LocalTestingException;

public final class ModuleCompletedNotifier implements Runnable {
  public final ModuleManager moduleManager;
  
  public final int moduleId;
  
  public final String sessionId;
  
  public ModuleCompletedNotifier(ModuleManager moduleManager, int moduleId, String sessionId) {
    this.moduleManager = moduleManager;
    this.moduleId = moduleId;
    this.sessionId = sessionId;
  }
  
  @Override
  public final void run() {
    ModuleManager moduleManager = this.moduleManager;
    String sessionid = this.sessionId;
    int moduleid = this.moduleId;
    if (moduleManager == null) {
      // throw null raises a NullPointerException, so a missing manager makes the run fail instead
      // of being skipped quietly.
      throw null;
    } 
    try {
      moduleManager.updateStatus(moduleid, sessionid, 4);
    } catch (LocalTestingException localTestingException) {
      ModuleManager.logger.log(5, "notifyModuleCompleted failed", new Object[] { localTestingException });
    } 
  }
}
