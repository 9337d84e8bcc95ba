// Stand-in for the metadata web service (an outside server): an HTTP server on this machine's loopback
// address answering GET /search?type=&title=&year= (header X-Api-Key) with {"results": [{id, title, genre,
// poster}]} from a catalogue file; a wrong key gets 401, requests past the budget 429. Tests start it.
package stubs.metadata

import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

import org.json.JSONArray
import org.json.JSONObject

class MetadataService(catalogue: File, private val key: String, var budget: Int) {
    // One title a line, tab-separated: id, type, title, year, genre, poster; '#' starts a comment.
    private val titles = catalogue.readLines().filter { !it.startsWith("#") }.map { it.split('\t') }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val address get() = "http://${server.address.hostString}:${server.address.port}"

    init {
        server.createContext("/search") { exchange ->
            val query = exchange.requestURI.rawQuery.split('&')
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val found = titles.filter {
                it[1] == query["type"] && it[2].equals(query["title"], true) && query["year"] in listOf(null, it[3])
            }
            val (code, body) = when {
                exchange.requestHeaders.getFirst("X-Api-Key") != key -> 401 to "{}"
                budget-- <= 0 -> 429 to "{}"
                else -> 200 to JSONObject().put(
                    "results",
                    JSONArray(found.map { JSONObject().put("id", it[0]).put("title", it[2]).put("genre", it[4]).put("poster", it[5]) }),
                ).toString()
            }
            exchange.sendResponseHeaders(code, 0)
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
