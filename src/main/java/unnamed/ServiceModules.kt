/*
 * Builds the network stack that the rest of the code reaches through MovieRepository.dataSource.
 * create wires Retrofit with Gson parsing and RxJava2 call adapters, then pairs the resulting
 * MovieApi with the same AppSchedulers.
 */
package unnamed

import com.alvabex.base.api.ApiConfig
import com.alvabex.base.api.MovieApi
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The data source: the backend's API, built on ApiConfig.baseUrl, and the schedulers. */
class ServiceModules(val api: MovieApi, val schedulers: AppSchedulers) {
    companion object {
        fun create(): ServiceModules {
            val schedulers = AppSchedulers()
            val retrofit = Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(schedulers.io()))
                .build()
            return ServiceModules(retrofit.create(MovieApi::class.java), schedulers)
        }
    }
}
