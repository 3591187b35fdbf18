// Stand-in for Scarlet 0.2.x's com.tinder.scarlet.Scarlet and Scarlet.Configuration (not served; the served
// 0.1.12 scarlet artifact has a Builder API and is kept off the classpath). create() makes a
// java.lang.reflect.Proxy of a service interface over one connection that follows the configured Lifecycle:
// a @Send method converts its argument with the first fitting MessageAdapter.Factory and sends it, returning
// whether it was queued; a @Receive method returns, through the first fitting StreamAdapter.Factory, the
// decoded incoming messages of its element type, or the connection's events when that type is a
// WebSocket.Event. The factories and Lifecycle are scarlet-core 0.1.12's interfaces.
package com.tinder.scarlet

import com.tinder.scarlet.internal.Connection
import com.tinder.scarlet.internal.FlowableStream
import com.tinder.scarlet.websocket.okhttp.OkHttpWebSocket
import com.tinder.scarlet.ws.Receive
import com.tinder.scarlet.ws.Send
import io.reactivex.Flowable
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

class Scarlet(
    private val protocol: OkHttpWebSocket,
    private val configuration: Configuration
) {
    class Configuration(
        val lifecycle: Lifecycle,
        val streamAdapterFactories: List<StreamAdapter.Factory>,
        val messageAdapterFactories: List<MessageAdapter.Factory>
    )

    fun <T> create(service: Class<T>): T {
        require(service.isInterface) { "$service is not an interface" }
        val connection = Connection(protocol, configuration.lifecycle)
        val handlers: Map<Method, (Array<out Any?>) -> Any?> = service.methods
            .filter { it.isAnnotationPresent(Send::class.java) || it.isAnnotationPresent(Receive::class.java) }
            .associateWith { method ->
                if (method.isAnnotationPresent(Send::class.java)) sendHandler(method, connection)
                else receiveHandler(method, connection)
            }
        connection.start()
        val proxy = Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { proxy, method, args ->
            when {
                method.declaringClass == Any::class.java -> when (method.name) {
                    "equals" -> proxy === args?.get(0)
                    "hashCode" -> System.identityHashCode(proxy)
                    "toString" -> "Scarlet service ${service.name}"
                    else -> throw UnsupportedOperationException(method.toString())
                }
                else -> handlers[method]?.invoke(args ?: emptyArray())
                    ?: throw UnsupportedOperationException("$method has neither @Send nor @Receive")
            }
        }
        return service.cast(proxy)
    }

    private fun sendHandler(method: Method, connection: Connection): (Array<out Any?>) -> Any? {
        require(method.parameterTypes.size == 1) { "@Send method $method must take one argument" }
        val adapter = messageAdapter(method.genericParameterTypes[0], method.parameterAnnotations[0])
        val returnsNothing = method.returnType == Void.TYPE
        return { args ->
            val queued = connection.send(adapter.toMessage(requireNotNull(args[0]) { "$method was given null" }))
            // A void method still has to answer something to the proxy; Unit stands for nothing.
            if (returnsNothing) Unit else queued
        }
    }

    private fun receiveHandler(method: Method, connection: Connection): (Array<out Any?>) -> Any? {
        require(method.parameterTypes.isEmpty()) { "@Receive method $method must take no arguments" }
        val returnType = method.genericReturnType
        require(returnType is ParameterizedType) { "@Receive method $method must return a stream of a type" }
        val elementType = returnType.actualTypeArguments[0].let { if (it is WildcardType) it.upperBounds[0] else it }
        val elementClass = rawType(elementType)
        val streamAdapter = streamAdapter(returnType)
        val elements: Flowable<Any> = if (WebSocket.Event::class.java.isAssignableFrom(elementClass)) {
            connection.observeConnectionEvents().filter(elementClass::isInstance).cast(Any::class.java)
        } else {
            val adapter = messageAdapter(elementType, method.annotations)
            // A frame that is not of the element type (another kind of message on the same socket) is skipped.
            connection.observeEvents()
                .ofType(WebSocket.Event.OnMessageReceived::class.java)
                .concatMapIterable { event -> listOfNotNull(runCatching { adapter.fromMessage(event.message) }.getOrNull()) }
        }
        return { streamAdapter.adapt(FlowableStream(elements)) }
    }

    private fun messageAdapter(type: Type, annotations: Array<Annotation>): MessageAdapter<Any> {
        for (factory in configuration.messageAdapterFactories) {
            try {
                @Suppress("UNCHECKED_CAST")
                return factory.create(type, annotations) as MessageAdapter<Any>
            } catch (unsupported: IllegalArgumentException) {
                // the next factory may handle it
            }
        }
        throw IllegalArgumentException("No MessageAdapter.Factory handles $type")
    }

    private fun streamAdapter(type: Type): StreamAdapter<Any, Any> {
        for (factory in configuration.streamAdapterFactories) {
            try {
                return factory.create(type)
            } catch (unsupported: IllegalArgumentException) {
                // the next factory may handle it
            }
        }
        throw IllegalArgumentException("No StreamAdapter.Factory handles $type")
    }

    private fun rawType(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> rawType(type.rawType)
        is GenericArrayType -> java.lang.reflect.Array.newInstance(rawType(type.genericComponentType), 0).javaClass
        is WildcardType -> rawType(type.upperBounds[0])
        is TypeVariable<*> -> Any::class.java
        else -> throw IllegalArgumentException("Unsupported type $type")
    }
}
