/*
 * Renders each category as a row with its name and a horizontal movie list. The horizontal layout
 * manager is set once per created view, while each bind builds a fresh MovieAdapter. Because of
 * that, a recycled row never keeps the previous category's movies.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvabex.R
import com.alvabex.base.api.models.responses.Categories

/** One row per category: its name and a horizontal list of its movies. */
class CategoryAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replacing this list needs notifyDataSetChanged afterwards, as CategoriesObserver does.
     */
    var categories: List<Categories> = emptyList()
    /**
     * This listener is copied into every row's MovieAdapter at bind time, so it must be set before
     * rows bind.
     */
    var listener: MovieAdapter.Listener? = null

    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false)
        view.findViewById<RecyclerView>(R.id.rcv_category_movies).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = categories[position]
        holder.itemView.findViewById<TextView>(R.id.tv_category_name).text = category.name
        // A new adapter per bind means a rebind discards the row's scroll-independent adapter
        // state and rebuilds it from the category.
        val movieAdapter = MovieAdapter(context)
        movieAdapter.listener = listener
        // A null movie list is shown as an empty row.
        movieAdapter.addMovies(category.movies ?: emptyList())
        holder.itemView.findViewById<RecyclerView>(R.id.rcv_category_movies).adapter = movieAdapter
    }
}
