// Part of the Remote Config stand-in (no Firebase counterpart): the values the console has published, which a
// fetch activates. Tests set them.
package com.google.firebase.remoteconfig

import java.util.concurrent.ConcurrentHashMap

object RemoteConfigServer {
    val values = ConcurrentHashMap<String, String>()
}
