/*
 * Fills a DetailFragment's detail screen from a DetailResponse each time a LiveData emits, and the
 * constructor's type code picks the work. Code 0 loads both images with Picasso and sets the title
 * and a combined year-and-genre line. It also reveals each optional info row, with its label, only
 * when that value is present. Code 1 hands the response to the fragment's own handler. Both casts
 * expect a DetailFragment target and a DetailResponse value. Rows whose data is missing are never
 * hidden here, so they keep whatever visibility the layout or an earlier emission left.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alvabex.R
import com.alvabex.base.api.models.responses.DetailResponse
import com.alvabex.mainapp.fragments.detail.DetailFragment
import com.squareup.picasso.Picasso

class DetailDisplayObserver(private val type : Int, private val target : Any) : Observer<Any> {
    override fun onChanged(t: Any) {
        when(type) {
            0 -> {
                // requireView and context!! throw if the fragment has no view or is detached, so
                // emissions must arrive only while the view exists.
                val detailFragment = target as DetailFragment
                val response = t as DetailResponse
                // The banner and the poster both load the same thumbnail URL.
                detailFragment.requireView().findViewById<ImageView>(R.id.image_banner).let {
                    Picasso.with(
                        detailFragment.context!!
                    ).load(response.thumbnail).into(it)
                }
                detailFragment.requireView().findViewById<ImageView>(R.id.image_movie).let {
                    Picasso.with(
                        detailFragment.context!!
                    ).load(response.thumbnail).into(it)
                }
                detailFragment.requireView().findViewById<TextView>(R.id.tv_title_movie).let {
                    it.text = response.title ?: ""
                }

                // Names are joined with ", ". For categories [null, "Drama", "Action"], the null
                // first name leaves the string blank, so "Drama" takes the first slot and the
                // result is "Drama, Action".
                var genreString: String? = ""
                response.categories?.let { list ->
                    list.forEach { category ->
                        if (genreString.isNullOrBlank()) {
                            genreString = category.name ?: ""
                        } else {
                            // Later null names are skipped.
                            category.name?.let { genreString += ", $it" }
                        }
                    }
                }

                // The genres are copied before the year is put in front, so the genre row further
                // down never shows the year.
                val genres = genreString
                response.releaseYear?.let {
                    // Adds the year in front for the row under the title, e.g. 2019.0 with "Action"
                    // gives "2019, Action", and no categories give "2019"; the genre row keeps genres.
                    genreString = if (genreString.isNullOrBlank()) "${it.toInt()}" else "${it.toInt()}, $genreString"
                }

                detailFragment.requireView().findViewById<TextView>(R.id.tv_movie_genre).let {
                    it.text = genreString

                }
                //Check description data
                response.description?.let { description ->
                    detailFragment.requireView().findViewById<TextView>(R.id.tv_description).let {
                        it.text = description
                        if(it.visibility != View.VISIBLE)
                            it.visibility = View.VISIBLE

                    }
                }
                //Check director data
                response.director?.let { director ->
                    detailFragment.requireView().findViewById<TextView>(R.id.tv_director).let {
                        it.text = director
                        if(it.visibility != View.VISIBLE)
                            it.visibility = View.VISIBLE
                        // tv1 to tv4 act as the labels for director, release, genre and actors,
                        // and each label is revealed together with its value.
                        detailFragment.requireView().findViewById<TextView>(R.id.tv1).let {
                           if(it.visibility != View.VISIBLE)
                           it.visibility = View.VISIBLE
                        }
                    }
                }
                //Check release year data
                response.releaseYear?.let { year ->
                    detailFragment.requireView().findViewById<TextView>(R.id.tv_realease).let {
                        // toInt truncates the numeric year, so 2019.7 would show as "2019".
                        it.text = year.toInt().toString()
                        if (it.visibility != View.VISIBLE)
                            it.visibility = View.VISIBLE
                        detailFragment.requireView().findViewById<TextView>(R.id.tv2).let {
                            if (it.visibility != View.VISIBLE)
                                it.visibility = View.VISIBLE
                        }
                    }
                }


                //Check genre data
                if (genres.isNullOrBlank().not()) {
                    // This runs only when at least one category name was found, so a blank genre
                    // list leaves the row as it was.
                    detailFragment.requireView().findViewById<TextView>(R.id.tv_genre).let {
                        it.text = genres
                        if(it.visibility != View.VISIBLE)
                            it.visibility = View.VISIBLE
                        detailFragment.requireView().findViewById<TextView>(R.id.tv3).let {
                            if(it.visibility != View.VISIBLE)
                                it.visibility = View.VISIBLE
                        }
                    }
                }

                //Check actors data
                response.actors?.let { actors ->
                    detailFragment.requireView().findViewById<TextView>(R.id.tv_actors).let {
                        it.text = actors
                        if (it.visibility != View.VISIBLE)
                            it.visibility = View.VISIBLE
                        detailFragment.requireView().findViewById<TextView>(R.id.tv4).let {
                            if (it.visibility != View.VISIBLE)
                                it.visibility = View.VISIBLE
                        }
                    }
                }
                // The fragment keeps the raw movieType for its own later use.
                detailFragment.category = response.movieType

                // Only the exact string "seri" counts as a series. Any other value, null included,
                // takes the movie branch: the watch button is shown and the season spinner and
                // list are hidden.
                if (response.movieType == "seri") {
                    detailFragment.requireView().findViewById<Button>(R.id.btn_watch).let {
                        it.visibility = View.GONE
                    }
                    detailFragment.requireView().findViewById<Spinner>(R.id.spinner_season).let {
                        it.visibility = View.VISIBLE
                    }
                    detailFragment.requireView().findViewById<RecyclerView>(R.id.rcv_season).let {
                        it.visibility = View.VISIBLE
                    }

                    // If the fragment has no spinner adapter yet, the seasons from this response
                    // are not applied.
                    response.season?.let {seasons ->
                        detailFragment.seasonSpinnerAdapter?.let {
                            it.seasons = seasons
                            it.notifyDataSetChanged()
                        }
                    }
                } else {

                    detailFragment.requireView().findViewById<Button>(R.id.btn_watch).let {
                        it.visibility = View.VISIBLE
                    }
                    detailFragment.requireView().findViewById<Spinner>(R.id.spinner_season).let {
                        it.visibility = View.GONE
                    }
                    detailFragment.requireView().findViewById<RecyclerView>(R.id.rcv_season).let {
                        it.visibility = View.GONE
                    }
                }

                // The ad is requested only after every field has been filled.
                detailFragment.showMidBannerAd()
            }
            // Any type other than 0 or 1 does nothing.
            1 -> {
                (target as DetailFragment).handleDetailResponse(t as DetailResponse)
            }
        }
    }
}
