package unnamed

/** Builds a log line: `LogBuilder.begin(text).append(more).toString()`. */
object LogBuilder {
    fun begin(text: String): StringBuilder = StringBuilder(text)
}
