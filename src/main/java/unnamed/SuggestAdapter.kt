/*
 * Binds a list of movies to suggestion cells, each showing a title and a poster that Picasso
 * fetches from the movie's thumbnail, and reports taps to an optional listener. The owner replaces
 * movies and must call notifyDataSetChanged itself, because assigning the list does not redraw
 * anything.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvabex.R
import com.alvabex.base.api.models.responses.MovieResponse
import com.squareup.picasso.Picasso

/**
 * The suggestions row: a poster and title per movie; a tap hands the movie to the listener.
 */
class SuggestAdapter(private val context: Context) : RecyclerView.Adapter<SuggestAdapter.SuggestViewHolder>() {
    /**
     * The owner replaces this list as a whole; getItemCount reads its size, so an empty list shows
     * no cells.
     */
    var movies: List<MovieResponse> = listOf()
    var listener: OnSuggestClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestViewHolder =
        SuggestViewHolder(LayoutInflater.from(context).inflate(R.layout.item_suggest, parent, false))

    override fun onBindViewHolder(holder: SuggestViewHolder, position: Int) {
        val movie = movies[position]
        holder.title.text = movie.title
        Picasso.with(context).load(movie.thumbnail).into(holder.poster)
        holder.itemView.setOnClickListener {
            // A null slug, id or title reaches the listener as an empty string, 0 or an empty
            // string; with no listener set, the tap is ignored.
            listener?.onClick(movie.slug ?: "", movie.id ?: 0, movie.title ?: "")
        }
    }

    override fun getItemCount(): Int = movies.size

    class SuggestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val poster: ImageView = itemView.findViewById(R.id.image_suggest)
        val title: TextView = itemView.findViewById(R.id.tv_suggest_title)
    }

    interface OnSuggestClickListener {
        fun onClick(movieSlug: String, movieId: Int, movieName: String)
    }
}
