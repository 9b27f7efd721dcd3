package unnamed

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Calls run on io(); their results come back on androidMainThread(). */
class AppSchedulers {
    /**
     * Schedulers.io() is a growing thread pool meant for blocking work such as network calls.
     */
    fun io(): Scheduler = Schedulers.io()

    fun androidMainThread(): Scheduler = AndroidSchedulers.mainThread()
}
