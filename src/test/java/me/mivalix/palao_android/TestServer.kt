package me.mivalix.palao_android

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import java.io.File

/**
 * Starts the replacement server (stubs/server) once per test JVM on a free local port and points the
 * app at it through the [Constants.SERVER_SETTING] system property, before the app reads Constants.
 * [AppTestRunner] starts it before Robolectric creates the application, and shares this one object
 * with every test.
 */
object TestServer {
    /** The server's request lines, e.g. "POST /v2/user/ 200 user_id=…". */
    val log: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    fun requested(prefix: String, userId: String? = null): Boolean =
            synchronized(log) { log.any { it.startsWith(prefix) && (userId == null || it.contains("user_id=$userId")) } }

    val url: String by lazy {
        System.getProperty(Constants.SERVER_SETTING) ?: start()
    }

    private var process: Process? = null

    /** Stops the server, so that every request fails as with no network, until [up]. */
    fun down() {
        url
        process!!.destroy()
        process!!.waitFor()
    }

    /** Starts the server again on its port, from its seed. */
    fun up() {
        start(java.net.URI(url).port)
    }

    private fun start(port: Int = 0): String {
        val process = ProcessBuilder("node", "server.js")
                .directory(File("stubs/server"))
                .redirectErrorStream(true)
                .apply { environment()["PORT"] = "$port" }
                .start()
        this.process = process
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val reader = process.inputStream.bufferedReader()
        while (true) {
            val line = reader.readLine() ?: throw IllegalStateException("the server stopped before listening")
            val port = Regex("listening (\\d+)").find(line)?.groupValues?.get(1) ?: continue
            Thread { runCatching { reader.forEachLine { log.add(it) } } }.apply { isDaemon = true }.start()
            val url = "http://127.0.0.1:$port/"
            System.setProperty(Constants.SERVER_SETTING, url)
            return url
        }
    }
}

/** Robolectric, with the replacement server started before the application is created. */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        TestServer.url
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
            InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass(TestServer::class.java).build()
}
