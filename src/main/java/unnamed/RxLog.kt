package unnamed

import android.util.Log
import io.reactivex.Observable

/** Logs each item of the stream under the label, with the thread it arrived on. */
@Suppress("UNUSED_PARAMETER")
fun <T> Observable<T>.log(label: String, schedulers: AppSchedulers): Observable<T> =
    doOnNext { Log.d("Api", "$label on ${Thread.currentThread().name}") }
        .doOnError { Log.e("Api", label, it) }
