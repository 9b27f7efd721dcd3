/*
 * Supplies Season entries to a spinner, with each item id equal to its position; seasons is
 * swapped from outside and the adapter does not notify itself.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.alvabex.R
import com.alvabex.base.api.models.responses.Season

/** The season spinner: one row per season name, the same row in the drop-down. */
class SeasonSpinnerAdapter(private val context: Context) : BaseAdapter() {
    var seasons: List<Season> = listOf()

    override fun getCount(): Int = seasons.size

    override fun getItem(position: Int): Season = seasons[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled views are reused, so item_season's root must be a TextView for both fresh and
        // reused rows.
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.item_season, parent, false)
        (view as TextView).text = seasons[position].name
        return view
    }
}
