/*
 * Shows movies in a RecyclerView with one ad cell spliced in. The only state is movies and
 * fanData: addMovies, clearMovies and setFanData change them and redraw the whole list.
 * isAdVisible decides from both whether the ad slot exists, which shifts getItemCount,
 * getItemViewType and the index mapping in onBindViewHolder together.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.alvabex.R
import com.alvabex.base.api.models.responses.FanData
import com.alvabex.base.api.models.responses.MovieResponse
import com.squareup.picasso.Picasso

/**
 * Movie cells (thumbnail and title); once fan data is set and at least 3 movies are listed, a
 * full-width ad cell sits at position 3. A tap passes the movie's id and the adapter position.
 */
class MovieAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    constructor(fragment: Fragment) : this(fragment.requireContext())

    interface Listener {
        fun onItemClick(movieId: Int, position: Int)
    }

    var listener: Listener? = null
    private val movies = ArrayList<MovieResponse>()
    private var fanData: FanData? = null

    /**
     * Both conditions are needed: with 2 movies the count would be 3, and position 3 would lie
     * past the end.
     */
    val isAdVisible: Boolean
        get() = fanData != null && movies.size >= 3

    fun addMovies(movies: List<MovieResponse>) {
        this.movies.addAll(movies)
        notifyDataSetChanged()
    }

    fun clearMovies() {
        movies.clear()
        notifyDataSetChanged()
    }

    fun clear() = clearMovies()

    fun setFanData(fanData: FanData) {
        this.fanData = fanData
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = movies.size + if (isAdVisible) 1 else 0

    override fun getItemViewType(position: Int): Int = if (isAdVisible && position == 3) AD else MOVIE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == AD) R.layout.item_ad else R.layout.item_movie
        val view = LayoutInflater.from(context).inflate(layout, parent, false)
        if (viewType == AD) {
            // The ad view is built and loaded once per inflated ad cell with the placement known
            // at that moment; onBindViewHolder returns early for ad cells, so binding never
            // touches it.
            val adView = AdView(context, fanData?.placementId, AdSize.RECTANGLE_HEIGHT_250)
            (view as ViewGroup).addView(adView)
            adView.loadAd()
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == AD) return
        // Positions after the ad are one ahead of their movie: with the ad visible, position 5
        // shows movies[4], while positions 0 to 2 map directly.
        val movie = movies[if (isAdVisible && position > 3) position - 1 else position]
        holder.itemView.findViewById<TextView>(R.id.tv_movie_title).text = movie.title
        Picasso.with(context).load(movie.thumbnail).into(holder.itemView.findViewById<ImageView>(R.id.img_movie_thumb))
        // The adapter position is passed, not the movie index, so after the ad it is one higher
        // than the index; a movie without an id ignores the tap.
        holder.itemView.setOnClickListener { movie.id?.let { listener?.onItemClick(it, position) } }
    }

    companion object {
        private const val MOVIE = 0
        private const val AD = 1
    }
}
