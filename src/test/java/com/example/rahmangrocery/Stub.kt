/*
 * Launches the Python stub on a free port and polls it until it answers, then publishes its URL as
 * a system property that also stops later calls from starting a second server.
 */
package com.example.rahmangrocery

import java.net.ServerSocket
import java.net.URL

/** Starts stubs/server.py once for the whole test run and points ApiClient at it. */
object Stub {
    lateinit var server: Process

    fun start() {
        if (System.getProperty("rahmangrocery.base_url") != null) return
        val port = ServerSocket(0).use { it.localPort }
        server = ProcessBuilder("python3", "stubs/server.py", "$port").inheritIO().start()
        Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
        val url = "http://127.0.0.1:$port/rahmangrocery/"
        // Up to 100 tries 100 ms apart, about ten seconds, before failing.
        repeat(100) {
            if (runCatching { URL(url + "api/categories.php").readText() }.isSuccess) {
                System.setProperty("rahmangrocery.base_url", url)
                return
            }
            Thread.sleep(100)
        }
        error("stub server did not start")
    }
}
