package com.alvabex.base.datahandling

import io.reactivex.Observable
import retrofit2.Response

/** An answer with a body becomes its data; an HTTP error or a failed call becomes Errors. */
fun <T> Observable<Response<T>>.retrofitResponseToResult(): Observable<ApiResult<T>> =
    map<ApiResult<T>> { response ->
        val body = response.body()
        // A 2xx answer with a null body becomes Errors with its own code; onErrorReturn turns a
        // thrown failure into code 0 and completes the stream.
        if (response.isSuccessful && body != null) ApiResult(body, null)
        else ApiResult(null, Errors(response.code(), response.message()))
    }.onErrorReturn { ApiResult(null, Errors(0, it.message)) }
