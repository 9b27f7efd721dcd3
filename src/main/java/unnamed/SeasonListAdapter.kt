/*
 * Lists episode names as plain TextView rows. episodes is replaced from outside and the adapter
 * does not notify itself, so the caller must call notifyDataSetChanged after setting it, as
 * SeasonObserver does.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvabex.R
import com.alvabex.base.api.models.responses.Episode

/** The chosen season's episodes; a tap hands that one episode to the listener. */
class SeasonListAdapter(private val context: Context) : RecyclerView.Adapter<SeasonListAdapter.EpisodeViewHolder>() {
    var episodes: List<Episode> = listOf()
    var listener: OnSeasonClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder =
        EpisodeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_episode, parent, false) as TextView)

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episode = episodes[position]
        holder.name.text = episode.name
        // The listener takes a list but only ever gets a one-element list holding the tapped
        // episode.
        holder.name.setOnClickListener { listener?.onClick(listOf(episode)) }
    }

    override fun getItemCount(): Int = episodes.size

    class EpisodeViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    interface OnSeasonClickListener {
        fun onClick(episodes: List<Episode>)
    }
}
