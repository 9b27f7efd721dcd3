/*
 * Declares the backend's endpoints as a Retrofit interface whose calls each return an RxJava
 * Observable of the raw Response, so callers see the HTTP status as well as the body. Callers such
 * as HomeViewModel pass these through retrofitResponseToResult, which turns a successful body into
 * data and anything else into Errors. Paths are relative and resolve against the base URL of the
 * Retrofit instance that creates the interface.
 */
package com.alvabex.base.api

import com.alvabex.base.api.models.responses.BannerResponse
import com.alvabex.base.api.models.responses.Categories
import com.alvabex.base.api.models.responses.DetailResponse
import com.alvabex.base.api.models.responses.FanData
import com.alvabex.base.api.models.responses.MovieAnnounceResponse
import com.alvabex.base.api.models.responses.MoviesResponse
import com.alvabex.base.api.models.responses.MoviesSuggestResponse
import com.alvabex.base.api.models.responses.ReportRequest
import com.alvabex.base.api.models.responses.ReportResponse
import com.alvabex.base.api.models.responses.SeasonResponse
import com.alvabex.base.api.models.responses.VersionResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The backend's calls. Lists take a type ('phim-le' or 'seri') and a sort ('top' or 'latest'). */
interface MovieApi {
    @GET("api/fan-data")
    fun getFanData(): Observable<Response<List<FanData>>>

    @GET("api/version")
    fun getVersion(): Observable<Response<VersionResponse>>

    @GET("api/banners")
    fun getBanners(): Observable<Response<List<BannerResponse>>>

    /**
     * getCategories(5) sends GET api/categories?count=5.
     */
    @GET("api/categories")
    fun getCategories(@Query("count") count: Int): Observable<Response<List<Categories>>>

    /**
     * The id fills the path segment: getMoviesByCategory(7, 2, 20) sends
     * api/categories/7/movies?page=2&pageSize=20.
     */
    @GET("api/categories/{id}/movies")
    fun getMoviesByCategory(
        @Path("id") id: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<Response<MoviesSuggestResponse>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null type or sort is simply
     * not sent. getMovies("seri", "latest", 1, 20) sends
     * api/movies?type=seri&sort=latest&page=1&pageSize=20.
     */
    @GET("api/movies")
    fun getMovies(
        @Query("type") type: String?,
        @Query("sort") sort: String?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<Response<MoviesResponse>>

    /**
     * The keyword is URL-encoded into the query string.
     */
    @GET("api/search")
    fun search(
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<Response<MoviesResponse>>

    @GET("api/movies/{id}")
    fun getDetail(@Path("id") id: Int): Observable<Response<DetailResponse>>

    @GET("api/seasons/{id}")
    fun getSeason(@Path("id") id: Int): Observable<Response<SeasonResponse>>

    /**
     * The ReportRequest goes out as the request body, written by the converter that the Retrofit
     * instance is configured with.
     */
    @POST("api/reports")
    fun reportErrorLink(@Body request: ReportRequest): Observable<Response<ReportResponse>>

    @GET("api/announce")
    fun getPublicMovieAnnounce(): Observable<Response<MovieAnnounceResponse>>
}
