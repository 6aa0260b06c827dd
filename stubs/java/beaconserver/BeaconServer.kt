// Stand-in for the beacon server, which can't be had here: a small HTTP server on this machine
// that answers what the SDK asks. It holds the beacons it is given at start and keeps the FCM
// tokens and extra info it receives, by device id.
package beaconserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * Serves [url] (the SDK's server setting): termsofuse, wildcardbeacon (the beacon whose uuid,
 * major and minor match, else 404), fcmtoken and extrainfo. Each beacon is the wildcard answer
 * itself, with its uuid, major and minor.
 */
class BeaconServer(url: String, private val beacons: List<JSONObject>) {
    val tokens = ConcurrentHashMap<String, String>()
    val extraInfo = ConcurrentHashMap<String, Pair<String, String>>()
    private val base = URI(url)
    private val server = HttpServer.create(InetSocketAddress(base.host, base.port), 0)

    init {
        server.createContext(base.path + "/termsofuse") { exchange ->
            val key = query(exchange.requestURI.rawQuery)["key"]
            val body = "<p>Terms of use for $key.</p>" + "<p>Beacons tell this app where you are.</p>".repeat(200)
            answer(exchange, 200, "text/html", "<html><body>$body</body></html>")
        }
        server.createContext(base.path + "/wildcardbeacon") { exchange ->
            val q = query(exchange.requestURI.rawQuery)
            val beacon = beacons.firstOrNull {
                it.getString("uuid").equals(q["uuid"], true) && it.getInt("major").toString() == q["major"] && it.getInt("minor").toString() == q["minor"]
            }
            if (beacon == null) answer(exchange, 404, "application/json", "{}") else answer(exchange, 200, "application/json", beacon.toString())
        }
        server.createContext(base.path + "/fcmtoken") { exchange ->
            val form = query(exchange.requestBody.readBytes().decodeToString())
            tokens[form.getValue("user_id")] = form.getValue("token")
            answer(exchange, 200, "application/json", "{\"result\":\"ok\"}")
        }
        server.createContext(base.path + "/extrainfo") { exchange ->
            val form = query(exchange.requestBody.readBytes().decodeToString())
            extraInfo[form.getValue("user_id")] = form.getValue("name") to form.getValue("value")
            answer(exchange, 200, "application/json", "{\"result\":\"ok\"}")
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun query(text: String?): Map<String, String> = text.orEmpty().split("&").filter { "=" in it }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
    }

    private fun answer(exchange: HttpExchange, status: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
