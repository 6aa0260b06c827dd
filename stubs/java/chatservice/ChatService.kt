// Stand-in for the chat service's API, which can't be had here: a small HTTP server on this
// machine that records what the chat SDK sends it.
package chatservice

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList

/** Listens at [url] (the SDK's com.zoyi.channel.API_URL); each request is kept as "METHOD path body". */
class ChatService(url: String) {
    val received = CopyOnWriteArrayList<String>()
    private val base = URI(url)
    private val server = HttpServer.create(InetSocketAddress(base.host, base.port), 0).apply {
        createContext(base.path) { exchange ->
            received.add("${exchange.requestMethod} ${exchange.requestURI.path} ${exchange.requestBody.readBytes().decodeToString()}")
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)
}
