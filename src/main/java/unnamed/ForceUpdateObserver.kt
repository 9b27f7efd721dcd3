/*
 * Builds a notice dialog in code from dialog_notice for a force-update signal. It fills the dialog
 * with the update texts and gives it a button that opens this app's store page.
 */
package unnamed

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alvabex.R
import com.alvabex.mainapp.activity.MainActivity

/** On true, shows a dialog that cannot be dismissed and whose button opens the store listing. */
class ForceUpdateObserver(private val mainActivity: MainActivity) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        // Null and false do nothing; each true builds and shows a new dialog, so two true values
        // stack two dialogs.
        if (t != true) return
        val dialog = Dialog(mainActivity)
        dialog.setContentView(R.layout.dialog_notice)
        // Back and outside taps cannot close it, and the button does not dismiss it either, so the
        // dialog stays up.
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(R.id.description).text = mainActivity.getString(R.string.force_update_desc)
        dialog.findViewById<TextView>(R.id.ok_button).text = mainActivity.getString(R.string.force_update_button)
        dialog.findViewById<TextView>(R.id.ok_button).setOnClickListener {
            val packageName = mainActivity.packageName
            try {
                mainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (exception: ActivityNotFoundException) {
                mainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }
        dialog.show()
    }
}
