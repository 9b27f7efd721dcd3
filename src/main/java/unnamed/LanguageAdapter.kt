/*
 * Shows the language keys of a server map in a RecyclerView, with one card per language, and gives
 * each card a click listener built from this adapter and the row position. The whole map is
 * replaced through serversByLanguage. Nothing here notifies the adapter, so the caller must do
 * that.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.alvabex.R
import com.alvabex.base.api.models.responses.Server

class LanguageAdapter (
    private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var serversByLanguage : Map<String?, List<Server>> = mapOf()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as LanguageViewHolder
        // Positions index the map's key order, which is rebuilt on each bind, so that order must
        // stay stable between binds.
        val languages = serversByLanguage.keys.toList()
        val language = languages[position]
        viewHolder.title.text = language
        // The position is captured when the row is bound.
        viewHolder.card.setOnClickListener(LanguageClickListener(this,position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_lang, parent, false)
        return LanguageViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return serversByLanguage.size
    }


    class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val card: CardView = itemView.findViewById(R.id.cv_dialog)
    }


    interface OnLanguageClickListener {
        fun onLanguageClicked(languageType: String, servers: List<Server>)
    }

    /**
     * Stays null until a caller sets it.
     */
    var listener: OnLanguageClickListener? = null
}
