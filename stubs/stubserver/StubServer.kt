// A small working replacement for the app's backend, for this machine: the JDK's HTTP server
// computing every answer from the data file beside it (data.json), with placeholder.png for images.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

class StubServer(
    private val requestedPort: Int,
    private val dataFile: File = File("stubs/stubserver/data.json")
) {
    private lateinit var server: HttpServer
    private lateinit var data: JsonObject
    private val reports = ConcurrentHashMap<Int, Int>()

    /** The bound port, once started. */
    val port: Int get() = server.address.port

    /** Binds 127.0.0.1 on the requested port (0 picks a free one). */
    fun start(): StubServer {
        data = JsonParser().parse(dataFile.readText()).asJsonObject
        server = HttpServer.create(InetSocketAddress("127.0.0.1", requestedPort), 0)
        server.createContext("/") { handle(it) }
        server.start()
        return this
    }

    fun url() = "http://127.0.0.1:$port/"

    fun stop() = server.stop(0)

    /** How many reports were posted for this movieId. */
    fun reportCount(id: Int): Int = reports[id] ?: 0

    private fun handle(ex: HttpExchange) {
        val seg = ex.requestURI.path.trim('/').split('/')
        if (seg[0] == "images") {
            return send(ex, 200, File(dataFile.parentFile, "placeholder.png").readBytes(), "image/png")
        }
        val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val id = seg.firstNotNullOfOrNull { it.toIntOrNull() }
        val answer: JsonElement? = when (seg.joinToString("/") { if (it.toIntOrNull() != null) "{id}" else it }) {
            "api/fan-data" -> data["fanData"]
            "api/version" -> obj("minVersionCode" to data["minVersionCode"])
            "api/banners" -> array(list("banners").map { pick(it, "title", "image") })
            "api/categories" -> array(list("categories").take(q["count"]?.toInt() ?: Int.MAX_VALUE).map {
                pick(it, "name").apply { add("movies", array(inCategory(it.int("id")).map(::summary))) }
            })
            "api/categories/{id}/movies" -> page(inCategory(id), q)
            "api/movies" -> page(sorted(list("movies").filter { q["type"] in listOf(null, it["movieType"].asString) }, q["sort"]), q)
            "api/search" -> page(list("movies").filter { it["title"].asString.contains(q["keyword"].orEmpty(), true) }, q)
            "api/movies/{id}" -> detail(id)
            "api/seasons/{id}" -> find("seasons", id)?.let { s ->
                obj("episodes" to array(s["episodes"].asJsonArray.map { pick(find("episodes", it.asInt)!!, "id", "name") }))
            }
            "api/reports" -> if (ex.requestMethod == "POST") report(ex) else null
            "api/announce" -> obj("message" to data["announce"])
            else -> null
        }
        val body = answer ?: obj("message" to JsonPrimitive("Not found: ${ex.requestURI.path}"))
        send(ex, if (answer == null) 404 else 200, body.toString().toByteArray(), "application/json; charset=utf-8")
    }

    private fun send(ex: HttpExchange, code: Int, body: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    private fun list(key: String) = data[key].asJsonArray.map { it.asJsonObject }

    private fun find(key: String, id: Int?) = list(key).firstOrNull { it.int("id") == id }

    private fun JsonObject.int(key: String) = this[key].asInt

    private fun obj(vararg pairs: Pair<String, JsonElement?>) = JsonObject().apply { pairs.forEach { add(it.first, it.second) } }

    private fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

    /** Copies the given keys that are present; relative image and video paths get this server's URL. */
    private fun pick(o: JsonObject, vararg keys: String) = JsonObject().apply {
        for (k in keys) {
            val v = o[k] ?: continue
            val relative = k in setOf("thumbnail", "image", "url") && !v.asString.startsWith("http")
            add(k, if (relative) JsonPrimitive(url() + v.asString) else v)
        }
    }

    private fun summary(m: JsonObject) = pick(m, "id", "title", "slug", "thumbnail")

    private fun inCategory(id: Int?) = list("movies").filter { m -> m["categories"].asJsonArray.any { it.asInt == id } }

    private fun sorted(items: List<JsonObject>, sort: String?) = when (sort) {
        "top" -> items.sortedByDescending { it.int("views") }
        "latest" -> items.sortedWith(compareByDescending<JsonObject> { it.int("releaseYear") }.thenByDescending { it.int("id") })
        else -> items.sortedBy { it.int("id") }
    }

    /** Page is 1-based; lastPage is at least 1. */
    private fun page(items: List<JsonObject>, q: Map<String, String>): JsonObject {
        val page = q["page"]?.toInt() ?: 1
        val size = q["pageSize"]?.toInt() ?: 20
        return obj(
            "items" to array(items.drop((page - 1) * size).take(size).map(::summary)),
            "page" to JsonPrimitive(page),
            "lastPage" to JsonPrimitive(maxOf(1, (items.size + size - 1) / size))
        )
    }

    /** A movie or series, or an episode (its name as title) with its own servers. */
    private fun detail(id: Int?): JsonObject? {
        val m = find("movies", id) ?: return find("episodes", id)?.let {
            pick(it, "id").apply { add("title", it["name"]); add("servers", servers(it)) }
        }
        return pick(m, "id", "title", "thumbnail", "releaseYear", "description", "director", "actors", "movieType").apply {
            add("categories", array(m["categories"].asJsonArray.map { find("categories", it.asInt)!! }))
            m["season"]?.let { s -> add("season", array(s.asJsonArray.map { pick(find("seasons", it.asInt)!!, "id", "name") })) }
            add("servers", servers(m))
        }
    }

    private fun servers(m: JsonObject) =
        array((m["servers"]?.asJsonArray ?: JsonArray()).map { pick(it.asJsonObject, "id", "url", "language", "type") })

    private fun report(ex: HttpExchange): JsonObject {
        val movieId = JsonParser().parse(ex.requestBody.reader().readText()).asJsonObject.int("movieId")
        reports.merge(movieId, 1, Int::plus)
        return JsonObject()
    }
}
