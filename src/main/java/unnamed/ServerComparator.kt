package unnamed

import com.alvabex.base.api.models.responses.Server

/** Orders servers by id (0), by type (1) or by language (2), nulls first. */
class ServerComparator(private val type: Int) : Comparator<Server> {
    override fun compare(o1: Server, o2: Server): Int = when (type) {
        0 -> compareValues(o1.id, o2.id)
        1 -> compareValues(o1.type, o2.type)
        else -> compareValues(o1.language, o2.language)
    }
}
