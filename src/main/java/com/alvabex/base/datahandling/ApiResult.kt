package com.alvabex.base.datahandling

/** Either the parsed body of an answer or the Errors that stand in its place. */
class ApiResult<T>(val data: T?, val errors: Errors?)
