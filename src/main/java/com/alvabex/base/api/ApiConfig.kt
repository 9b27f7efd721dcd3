package com.alvabex.base.api

/** Where the app's backend answers: the stub API server from stubs/ on this machine. */
object ApiConfig {
    /**
     * Launcher starts the stub server on this URL's port.
     */
    @JvmStatic
    var baseUrl: String = "http://127.0.0.1:8787/"
}
