// Stand-in for Scarlet 0.2.x's com.tinder.scarlet.websocket.ShutdownReason (not served): the served
// scarlet-core 0.1.12 has the same class (code, reason, GRACEFUL) as com.tinder.scarlet.ShutdownReason,
// and that one is what the 0.1.12 Lifecycle and WebSocket interfaces take, so the 0.2 name refers to it.
package com.tinder.scarlet.websocket

typealias ShutdownReason = com.tinder.scarlet.ShutdownReason
