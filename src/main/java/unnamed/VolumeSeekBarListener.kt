/*
 * Ties the player's volume seek bar to the music stream: on construction, the bar's maximum and
 * position are copied from AudioManager, and later user drags write the new position back as the
 * stream volume.
 */
package unnamed

import android.media.AudioManager
import android.widget.SeekBar
import com.alvabex.R
import com.alvabex.mainapp.activity.player.PlayerActivity

/** The volume seek bar: its range is the music stream's, and moving it sets that stream's volume. */
class VolumeSeekBarListener(private val activity: PlayerActivity) : SeekBar.OnSeekBarChangeListener {
    init {
        activity.findViewById<SeekBar>(R.id.seekbar_change_volume).apply {
            max = activity.audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            progress = activity.audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user moves are written, so setting progress in code leaves the volume alone; flag 0
        // shows no system volume UI.
        if (fromUser) activity.audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
