/*
 * Wraps ServiceModules. View models reach its api and schedulers through dataSource and build
 * their own request chains, while getDetail is the one chain built here.
 */
package unnamed

import com.alvabex.base.api.models.responses.DetailResponse
import com.alvabex.base.datahandling.ApiResult
import com.alvabex.base.datahandling.retrofitResponseToResult
import io.reactivex.Observable

class MovieRepository(val dataSource: ServiceModules) {
    /** A movie's or an episode's detail, delivered on the main thread. */
    fun getDetail(id: Int): Observable<ApiResult<DetailResponse>> =
        dataSource.api.getDetail(id)
            .retrofitResponseToResult()
            .observeOn(dataSource.schedulers.androidMainThread())
            .log("movieApi.getDetail($id)", dataSource.schedulers)
}
