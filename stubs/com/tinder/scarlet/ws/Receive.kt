// Stand-in for Scarlet 0.2.x's com.tinder.scarlet.ws.Receive (not served; 0.1.12 has no such package):
// marks a service method that returns a stream of incoming messages or of connection events
// (see com.tinder.scarlet.Scarlet).
package com.tinder.scarlet.ws

@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Receive
