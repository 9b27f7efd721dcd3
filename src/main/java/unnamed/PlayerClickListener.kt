/*
 * Handles the player screen's button taps, choosing the action from the type fixed at
 * construction; any other type does nothing. The player view is looked up under R.id.exo_play on
 * every tap.
 */
package unnamed

import android.media.AudioManager
import android.view.View
import android.widget.SeekBar
import com.alvabex.R
import com.alvabex.mainapp.activity.player.PlayerActivity
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView

/** The player's buttons by type: 0 mutes or unmutes the music stream, 1 fullscreen, 2 back. */
class PlayerClickListener(private val type: Int, private val activity: PlayerActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val playerView = activity.findViewById<PlayerView>(R.id.exo_play)
        when (type) {
            0 -> {
                // The activity's audio manager must be set before a mute tap, or this throws.
                val audio = activity.audioManager!!
                val muted = audio.isStreamMute(AudioManager.STREAM_MUSIC)
                audio.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    if (muted) AudioManager.ADJUST_UNMUTE else AudioManager.ADJUST_MUTE,
                    0
                )
                // muted is the state before the toggle, so after unmuting the bar shows the
                // restored stream volume, and after muting it shows 0.
                playerView.findViewById<SeekBar>(R.id.seekbar_change_volume).progress =
                    if (muted) audio.getStreamVolume(AudioManager.STREAM_MUSIC) else 0
            }
            // Flips between fit and zoom; any other resize mode becomes fit.
            1 -> playerView.resizeMode =
                if (playerView.resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FIT) AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                else AspectRatioFrameLayout.RESIZE_MODE_FIT
            2 -> activity.finish()
        }
    }
}
