package unnamed

import android.view.View

/** Hands the language at position, with its servers, to the adapter's listener; a null language is passed as "". */
class LanguageClickListener(private val adapter: LanguageAdapter, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The position indexes the map's iteration order, so the map must not change between
        // binding and click.
        val entry = adapter.serversByLanguage.entries.toList()[position]
        adapter.listener?.onLanguageClicked(entry.key ?: "", entry.value)
    }
}
