package unnamed

import android.widget.Toast
import com.alvabex.R
import com.alvabex.mainapp.activity.player.PlayerActivity
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player

/** Closes the player when the video ends and tells the user when it cannot be played. */
class PlayerEventListener(private val activity: PlayerActivity) : Player.EventListener {
    override fun onPlaybackStateChanged(state: Int) {
        // Only the ended state closes the screen; buffering, ready and idle are ignored.
        if (state == Player.STATE_ENDED) activity.finish()
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // The screen stays open after an error; the user only sees the toast.
        Toast.makeText(activity, R.string.error_message, Toast.LENGTH_LONG).show()
    }
}
