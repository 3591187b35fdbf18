// Stand-in for Scarlet 0.2.x's com.tinder.scarlet.ws.Send (not served; 0.1.12 has no such package):
// marks a service method that sends its one argument on the socket (see com.tinder.scarlet.Scarlet).
package com.tinder.scarlet.ws

@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Send
