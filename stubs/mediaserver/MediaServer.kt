/*
 * STAND-IN for the media server that the app talks to through api/ApiService.kt. The real server
 * can't be had here, so this small HTTP server on 127.0.0.1 answers every endpoint of ApiService
 * from state that it keeps in memory: accounts, tokens, videos (their bytes too), streams, plans,
 * payments and the announcement. It pushes no video to YouTube or anywhere else: a stream that
 * goes live only records its status and times.
 */
package mediaserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okio.Buffer

/** What the server is started with: the one admin account, and what a buyer is told to pay to. */
data class Settings(
    val adminEmail: String,
    val adminPassword: String,
    val upiId: String,
    val telegram: String,
    val instructions: String,
)

class MediaServer(private val settings: Settings, port: Int = 0) {

    private class ApiError(val status: Int, message: String) : Exception(message)

    private class User(
        val id: String, var name: String, val email: String?, val phone: String?, var password: String,
        val securityQuestion: String?, val securityAnswer: String?, val isAdmin: Boolean = false,
        var dob: String? = null, var photo: ByteArray? = null,
        var planId: String? = null, var planExpiresAt: Long? = null,
    )

    private class Video(
        val id: String, val ownerId: String, var title: String, val fileName: String,
        val bytes: ByteArray, val createdAt: Long,
    )

    private class Stream(
        val id: String, val ownerId: String, val title: String, val video: Video, val streamKey: String,
        val quality: String, var status: String, val startTime: String?, val endTime: String?,
        var startedAt: Long? = null, var endedAt: Long? = null,
    )

    private class Payment(
        val id: String, val user: User, val planId: String, val amount: Int, var status: String,
        val createdAt: Long, var reason: String? = null,
    )

    private class Plan(val label: String, val price: Int, val durationMs: Long, val storageLimitMb: Int, val quality: String)

    private class Request(val exchange: HttpExchange, val groups: List<String>, val user: User?) {
        val body: ByteArray = exchange.requestBody.readBytes()
        val json: JsonObject by lazy {
            if (body.isEmpty()) JsonObject() else JsonParser.parseString(String(body)).asJsonObject
        }

        fun str(key: String): String? =
            json.get(key)?.takeIf { !it.isJsonNull }?.asString?.trim()?.takeIf { it.isNotEmpty() }

        fun me(): User = user!!
    }

    private enum class Access { PUBLIC, USER, ADMIN }

    private class Route(val method: String, path: String, val access: Access, val handle: (Request) -> Any) {
        val pattern = Regex(path)
    }

    private val plans = linkedMapOf(
        "day" to Plan("24 hours", 49, DAY_MS, 500, "720p"),
        "week" to Plan("7 days", 199, 7 * DAY_MS, 2048, "1080p"),
        "month" to Plan("1 month", 499, 30 * DAY_MS, 5120, "1080p"),
    )

    private val users = mutableListOf<User>()
    private val tokens = mutableMapOf<String, User>()
    private val videos = mutableListOf<Video>()
    private val streams = mutableListOf<Stream>()
    private val payments = mutableListOf<Payment>()
    private var announcement: Triple<String, String, String>? = null

    private val gson = GsonBuilder().serializeNulls().create()
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** Moves the server's clock, so that a test can let plans run out. */
    @Volatile
    var clockShiftMs = 0L

    private fun now() = System.currentTimeMillis() + clockShiftMs

    /** The base URL, with its trailing slash, that the app's media.server.url takes. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        users += User(newId(), "Admin", settings.adminEmail, null, settings.adminPassword, null, null, isAdmin = true)
        server.executor = executor
        server.createContext("/") { exchange -> dispatch(exchange) }
    }

    fun start() = server.start()

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    private val routes = listOf(
        Route("POST", "api/auth/signup", Access.PUBLIC, ::signup),
        Route("POST", "api/auth/login", Access.PUBLIC, ::login),
        Route("PUT", "api/auth/change-password", Access.USER, ::changePassword),
        Route("POST", "api/auth/forgot-password/question", Access.PUBLIC, ::securityQuestion),
        Route("POST", "api/auth/forgot-password/reset", Access.PUBLIC, ::resetWithAnswer),
        Route("PUT", "api/auth/profile", Access.USER, ::updateProfile),
        Route("POST", "api/videos", Access.USER, ::uploadVideo),
        Route("GET", "api/videos", Access.USER) { r -> videos.filter { it.ownerId == r.me().id }.map(::videoJson) },
        Route("PUT", "api/videos/([^/]+)", Access.USER, ::renameVideo),
        Route("DELETE", "api/videos/([^/]+)", Access.USER) { r ->
            videos.remove(ownVideo(r))
            message("Video deleted")
        },
        Route("POST", "api/streams", Access.USER, ::goLive),
        Route("POST", "api/streams/([^/]+)/stop", Access.USER, ::stopStream),
        Route("GET", "api/streams", Access.USER) { r -> streams.filter { it.ownerId == r.me().id }.map(::streamJson) },
        Route("GET", "api/announcement/active", Access.PUBLIC) { activeAnnouncement() },
        Route("POST", "api/admin/announcement", Access.ADMIN, ::setAnnouncement),
        Route("DELETE", "api/admin/announcement", Access.ADMIN) {
            announcement = null
            message("Announcement cleared")
        },
        Route("POST", "api/admin/users/reset-password", Access.ADMIN, ::adminResetPassword),
        Route("GET", "api/admin/usage/month-plan", Access.ADMIN) { monthPlanUsage() },
        Route("GET", "api/payments/plans", Access.PUBLIC) { plans.mapValues { (_, p) -> planJson(p) } },
        Route("POST", "api/payments/buy", Access.USER, ::buyPlan),
        Route("GET", "api/payments/status", Access.USER) { r -> planStatus(r.me()) },
        Route("GET", "api/payments/mine", Access.USER) { r -> payments.filter { it.user === r.me() }.map(::paymentJson) },
        Route("GET", "api/admin/payments/pending", Access.ADMIN) {
            payments.filter { it.status == "pending" }.map { p -> paymentJson(p) + ("user" to userRef(p.user)) }
        },
        Route("POST", "api/admin/payments/([^/]+)/approve", Access.ADMIN, ::approvePayment),
        Route("POST", "api/admin/payments/([^/]+)/reject", Access.ADMIN, ::rejectPayment),
        Route("GET", "media/videos/([^/]+)", Access.PUBLIC) { r ->
            videos.find { it.id == r.groups[0] }?.bytes ?: throw ApiError(404, "Video not found")
        },
        Route("GET", "media/photos/([^/]+)", Access.PUBLIC) { r ->
            users.find { it.id == r.groups[0] }?.photo ?: throw ApiError(404, "Photo not found")
        },
    )

    private fun dispatch(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val (status, answer) = try {
            synchronized(this) { 200 to route(exchange, path) }
        } catch (e: ApiError) {
            e.status to message(e.message!!)
        } catch (e: Exception) {
            400 to message("Bad request: ${e.message}")
        }
        val bytes = if (answer is ByteArray) answer else gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (answer is ByteArray) "application/octet-stream" else "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange, path: String): Any {
        val matching = routes.filter { it.pattern.matches(path) }
        if (matching.isEmpty()) throw ApiError(404, "Not found")
        val route = matching.find { it.method == exchange.requestMethod } ?: throw ApiError(405, "Method not allowed")
        val user = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
        if (route.access != Access.PUBLIC && user == null) throw ApiError(401, "Not authorised, please log in again")
        if (route.access == Access.ADMIN && !user!!.isAdmin) throw ApiError(403, "Admins only")
        val groups = route.pattern.matchEntire(path)!!.groupValues.drop(1)
        return route.handle(Request(exchange, groups, user))
    }

    // ---- Accounts ----

    private fun signup(r: Request): Any {
        val name = r.str("name")
        val password = r.str("password")
        val email = r.str("email")?.lowercase()
        val phone = r.str("phone")
        if (name == null || password == null) throw ApiError(400, "Name and password are required")
        if (email == null && phone == null) throw ApiError(400, "Email or phone is required")
        if (email != null && users.any { it.email == email }) throw ApiError(409, "Email already registered")
        if (phone != null && users.any { it.phone == phone }) throw ApiError(409, "Phone already registered")
        val user = User(newId(), name, email, phone, password, r.str("securityQuestion"), r.str("securityAnswer"))
        users += user
        return auth(user)
    }

    private fun login(r: Request): Any {
        val email = r.str("email")?.lowercase()
        val phone = r.str("phone")
        val user = users.find { (email != null && it.email == email) || (phone != null && it.phone == phone) }
        if (user == null || user.password != r.json.get("password")?.asString) {
            throw ApiError(401, "Invalid email/phone or password")
        }
        return auth(user)
    }

    private fun auth(user: User): Any {
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return mapOf(
            "id" to user.id, "name" to user.name, "email" to user.email, "phone" to user.phone,
            "isAdmin" to user.isAdmin, "token" to token,
        )
    }

    // 400, not 401: a 401 would log the user out of the app.
    private fun changePassword(r: Request): Any {
        val user = r.me()
        if (user.password != r.json.get("currentPassword")?.asString) throw ApiError(400, "Current password is incorrect")
        user.password = r.json.get("newPassword")?.asString ?: throw ApiError(400, "New password is required")
        return message("Password changed")
    }

    private fun findUser(identifier: String?): User? =
        users.find { identifier != null && (it.email == identifier.lowercase() || it.phone == identifier) }

    private fun securityQuestion(r: Request): Any {
        val user = findUser(r.str("identifier")) ?: throw ApiError(404, "User not found")
        val question = user.securityQuestion ?: throw ApiError(404, "No security question set")
        return mapOf("securityQuestion" to question)
    }

    private fun resetWithAnswer(r: Request): Any {
        val user = findUser(r.str("identifier")) ?: throw ApiError(404, "User not found")
        val answer = user.securityAnswer ?: throw ApiError(400, "No security question set")
        if (!answer.equals(r.str("securityAnswer"), ignoreCase = true)) throw ApiError(400, "Incorrect answer")
        user.password = r.json.get("newPassword")?.asString ?: throw ApiError(400, "New password is required")
        return message("Password reset")
    }

    // A part that is absent keeps the stored value.
    private fun updateProfile(r: Request): Any {
        val user = r.me()
        val parts = multipart(r)
        parts["name"]?.let { user.name = String(it.second).trim() }
        parts["dob"]?.let { user.dob = String(it.second).trim() }
        parts["photo"]?.let { user.photo = it.second }
        return mapOf(
            "id" to user.id, "name" to user.name, "email" to user.email, "phone" to user.phone, "dob" to user.dob,
            "photoUrl" to user.photo?.let { "${url}media/photos/${user.id}" }, "isAdmin" to user.isAdmin,
        )
    }

    private fun adminResetPassword(r: Request): Any {
        val user = findUser(r.str("identifier")) ?: throw ApiError(404, "User not found")
        user.password = r.json.get("newPassword")?.asString ?: throw ApiError(400, "New password is required")
        return message("Password reset")
    }

    // ---- Videos ----

    /** Form parts by name: the file name (if any) and the bytes. */
    private fun multipart(r: Request): Map<String, Pair<String?, ByteArray>> {
        val boundary = r.exchange.requestHeaders.getFirst("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary")
            ?: throw ApiError(400, "Expected a multipart body")
        val parts = mutableMapOf<String, Pair<String?, ByteArray>>()
        MultipartReader(Buffer().write(r.body), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"] ?: continue
                val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: continue
                val fileName = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
                parts[name] = fileName to part.body.readByteArray()
            }
        }
        return parts
    }

    private fun uploadVideo(r: Request): Any {
        val user = r.me()
        val plan = activePlan(user) ?: throw ApiError(403, "Buy a plan to upload videos")
        val parts = multipart(r)
        val (fileName, bytes) = parts["video"] ?: throw ApiError(400, "No video file")
        val used = storageUsed(user)
        if (used + bytes.size > plan.storageLimitMb * MB) throw ApiError(413, "Storage limit of your plan reached")
        val title = parts["title"]?.let { String(it.second).trim() }?.ifEmpty { null } ?: fileName ?: "video"
        val video = Video(newId(), user.id, title, fileName ?: "video.mp4", bytes, now())
        videos += video
        return videoJson(video)
    }

    private fun ownVideo(r: Request): Video =
        videos.find { it.id == r.groups[0] && it.ownerId == r.me().id } ?: throw ApiError(404, "Video not found")

    private fun renameVideo(r: Request): Any {
        val video = ownVideo(r)
        video.title = r.str("title") ?: throw ApiError(400, "Title is required")
        return videoJson(video)
    }

    // The bytes are held here, so a video is ready to stream as soon as it is uploaded.
    private fun videoJson(v: Video) = mapOf(
        "_id" to v.id, "title" to v.title, "s3Key" to "videos/${v.id}/${v.fileName}",
        "s3Url" to "${url}media/videos/${v.id}", "durationSeconds" to 0, "sizeBytes" to v.bytes.size.toLong(),
        "createdAt" to iso(v.createdAt), "cacheStatus" to "ready",
    )

    // ---- Streams ----

    private fun goLive(r: Request): Any {
        val user = r.me()
        val plan = activePlan(user) ?: throw ApiError(403, "An active plan is required to go live")
        val video = videos.find { it.id == r.str("videoId") && it.ownerId == user.id } ?: throw ApiError(404, "Video not found")
        val key = r.str("streamKey") ?: throw ApiError(400, "Stream key is required")
        val startTime = r.str("startTime")?.also { Instant.parse(it) }
        val endTime = r.str("endTime")?.also { Instant.parse(it) }
        val stream = Stream(
            newId(), user.id, r.str("title") ?: video.title, video, key, plan.quality,
            if (startTime == null) "live" else "scheduled", startTime, endTime,
        )
        if (startTime == null) stream.startedAt = now()
        streams += stream
        return streamJson(stream)
    }

    private fun stopStream(r: Request): Any {
        val stream = streams.find { it.id == r.groups[0] && it.ownerId == r.me().id } ?: throw ApiError(404, "Stream not found")
        when (stream.status) {
            "live" -> {
                stream.status = "ended"
                stream.endedAt = now()
            }
            "scheduled" -> stream.status = "cancelled"
            else -> throw ApiError(400, "Stream is not running")
        }
        return message("Stream stopped")
    }

    private fun streamJson(s: Stream) = mapOf(
        "_id" to s.id, "title" to s.title,
        "video" to mapOf("_id" to s.video.id, "title" to s.video.title, "s3Url" to "${url}media/videos/${s.video.id}"),
        "rtmpUrl" to "rtmp://a.rtmp.youtube.com/live2/${s.streamKey}", "quality" to s.quality, "loopVideo" to true,
        "status" to s.status, "startTime" to s.startTime, "endTime" to s.endTime,
        "startedAt" to s.startedAt?.let(::iso), "endedAt" to s.endedAt?.let(::iso), "errorMessage" to null,
    )

    // ---- Announcement ----

    private fun setAnnouncement(r: Request): Any {
        val message = r.str("message") ?: throw ApiError(400, "Message is required")
        val start = r.str("startTime") ?: throw ApiError(400, "Start time is required")
        val end = r.str("endTime") ?: throw ApiError(400, "End time is required")
        Instant.parse(start)
        Instant.parse(end)
        announcement = Triple(message, start, end)
        return announcementJson(announcement!!)
    }

    private fun activeAnnouncement(): Any {
        val a = announcement
        val now = Instant.ofEpochMilli(now())
        if (a == null || now < Instant.parse(a.second) || now > Instant.parse(a.third)) {
            throw ApiError(404, "No active announcement")
        }
        return announcementJson(a)
    }

    private fun announcementJson(a: Triple<String, String, String>) =
        mapOf("message" to a.first, "startTime" to a.second, "endTime" to a.third)

    // ---- Plans and payments ----

    private fun activePlan(user: User): Plan? =
        user.planId?.takeIf { (user.planExpiresAt ?: 0) > now() }?.let { plans[it] }

    private fun storageUsed(user: User): Long = videos.filter { it.ownerId == user.id }.sumOf { it.bytes.size.toLong() }

    private fun planStatus(user: User): Any {
        val plan = activePlan(user)
        val used = storageUsed(user)
        return mapOf(
            "planId" to user.planId, "planLabel" to user.planId?.let { plans[it]?.label },
            "planExpiresAt" to user.planExpiresAt?.let(::iso), "isActive" to (plan != null),
            "storageUsedMb" to used.toDouble() / MB, "storageLimitMb" to (plan?.storageLimitMb ?: 0),
        )
    }

    private fun planJson(p: Plan) = mapOf(
        "label" to p.label, "price" to p.price, "durationMs" to p.durationMs,
        "storageLimitMb" to p.storageLimitMb, "quality" to p.quality,
    )

    // A purchase stays pending until an admin approves it.
    private fun buyPlan(r: Request): Any {
        val planId = r.str("planId")
        val plan = plans[planId] ?: throw ApiError(400, "Unknown plan")
        val payment = Payment(newId(), r.me(), planId!!, plan.price, "pending", now())
        payments += payment
        return mapOf(
            "paymentId" to payment.id, "upiId" to settings.upiId, "amount" to payment.amount,
            "planLabel" to plan.label, "telegram" to settings.telegram, "instructions" to settings.instructions,
        )
    }

    private fun pendingPayment(r: Request): Payment {
        val payment = payments.find { it.id == r.groups[0] } ?: throw ApiError(404, "Payment not found")
        if (payment.status != "pending") throw ApiError(400, "Payment is already ${payment.status}")
        return payment
    }

    private fun approvePayment(r: Request): Any {
        val payment = pendingPayment(r)
        payment.status = "approved"
        payment.user.planId = payment.planId
        payment.user.planExpiresAt = now() + plans.getValue(payment.planId).durationMs
        return message("Payment approved")
    }

    private fun rejectPayment(r: Request): Any {
        val payment = pendingPayment(r)
        payment.status = "rejected"
        payment.reason = r.str("reason")
        return message("Payment rejected")
    }

    private fun paymentJson(p: Payment) = mapOf(
        "_id" to p.id, "planId" to p.planId, "amount" to p.amount, "status" to p.status,
        "createdAt" to iso(p.createdAt), "reason" to p.reason,
    )

    private fun userRef(u: User) = mapOf("_id" to u.id, "name" to u.name, "email" to u.email, "phone" to u.phone)

    // Hours streamed: from each stream's start to its end, or to now while it is live.
    private fun monthPlanUsage(): Any = users.filter { it.planId == "month" }.map { u ->
        val ms = streams.filter { it.ownerId == u.id && it.startedAt != null }
            .sumOf { (it.endedAt ?: now()) - it.startedAt!! }
        mapOf(
            "name" to u.name, "email" to u.email, "phone" to u.phone,
            "planExpiresAt" to u.planExpiresAt?.let(::iso), "totalHoursStreamed" to Math.round(ms / 36_000.0) / 100.0,
        )
    }

    private fun message(text: String) = mapOf("message" to text)

    private fun newId() = UUID.randomUUID().toString().replace("-", "").take(24)

    private fun iso(ms: Long): String = ISO.format(Instant.ofEpochMilli(ms))

    private companion object {
        const val DAY_MS = 24L * 60 * 60 * 1000
        const val MB = 1024L * 1024
        val ISO: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
    }
}
