/*
 * Plays one audio file picked elsewhere. init decodes the JSON in the PATH extra as a MediaModel
 * or a FileBean, choosing by the TYPE extra, and setupPlayer wires the title bar, the buttons and
 * a MediaPlayerController to that entity's path. The controller's callbacks drive the total-time
 * label, the seek bar and the elapsed-time label, while the start and pause buttons and seek-bar
 * drags drive the controller back. isPlaying is the state these paths share. The player is
 * released in onDestroy.
 */
package tai.mengzhu.circle.activty

import android.view.View
import android.widget.SeekBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jshdeoq.kdl.R
import com.quexin.pickmedialib.model.MediaModel
import kotlinx.android.synthetic.main.activity_music.*
import tai.mengzhu.circle.ad.AdActivity
import tai.mengzhu.circle.entity.FileBean
import tai.mengzhu.circle.util.MediaPlayerController
import tai.mengzhu.circle.util.TimeFormat
import java.io.IOException

class MusicActivity : AdActivity(), View.OnClickListener {

    /**
     * True after the start button and false after pause or completion. A seek drag pauses the
     * player without clearing it, so onStopTrackingTouch can tell whether to resume.
     */
    private var isPlaying: Boolean = false
    private lateinit var mediaPlayer: MediaPlayerController

    /**
     * Token types passed to Gson.fromJson so that the JSON extra decodes as a MediaModel or as a
     * FileBean.
     */
    private class MediaModelToken : TypeToken<MediaModel>()

    private class FileBeanToken : TypeToken<FileBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_music
    }

    override fun init() {
        // The PATH extra carries a JSON object, not a bare path, and TYPE names its class. When
        // TYPE matches neither name, nothing is set up.
        val path = intent.getStringExtra("PATH")
        val type = intent.getStringExtra("TYPE")

        if (type!!.contains("MediaModel")) {
            val data: MediaModel = Gson().fromJson(path, MediaModelToken().type)
            setupPlayer(data.name, data.path)
        } else if (type!!.contains("FileBean")) {
            val data: FileBean = Gson().fromJson(path, FileBeanToken().type)
            setupPlayer(data.name, data.path)
        }
    }

    private fun setupPlayer(name: String, path: String) {
        iv_top_bar.setTitle(name)
        iv_top_bar.addLeftBackImageButton().setOnClickListener(View.OnClickListener {
            finish()
        })

        iv_music_start.setOnClickListener(this)
        iv_music_pause.setOnClickListener(this)

        mediaPlayer = MediaPlayerController()
        mediaPlayer.prepare()
        bindPlayerListeners()

        try {
            mediaPlayer.setDataSource(path)
        } catch (e: IOException) {
            e.printStackTrace()
            // A file that cannot be read closes the screen, as a playback error does.
            finish()
        }

        showBannerAd(fl_adContainer)
    }

    /** 绑定播放器回调，更新 UI */
    private fun bindPlayerListeners() {
        mediaPlayer.setListener(object : MediaPlayerController.MediaPlayerListener {
            override fun onPrepared() {
                iv_all_time.setText(
                    TimeFormat.formatDuration(
                        mediaPlayer.getPlayer().duration.toLong()
                    )
                )
                // The seek bar counts whole seconds: a 185,000 ms track gives a max of 185.
                // onProgress reports positions in the same unit.
                iv_seek_bar.setMax(mediaPlayer.getPlayer().duration / 1000)
            }

            override fun onProgress(currentSec: Int) {
                iv_seek_bar.setProgress(currentSec)
                // Seconds are turned back into milliseconds as a Long before formatting, the same
                // unit formatDuration receives for the total time.
                iv_seek_time.setText(TimeFormat.formatDuration(currentSec * 1000L))
            }

            override fun onCompletion() {
                // On completion the labels and thumb return to zero and the start button shows,
                // ready to play again.
                iv_seek_time.setText("00:00")
                iv_seek_bar.setProgress(0)
                isPlaying = false
                setButtonVisibility(View.VISIBLE, View.GONE)
            }

            override fun onError(): Boolean {
                finish()
                return false
            }
        })

        iv_seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            // Dragging pauses playback so the position does not move under the thumb. isPlaying is
            // left unchanged.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                mediaPlayer.pause()
                setButtonVisibility(View.VISIBLE, View.GONE)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar?.progress ?: return
                // The thumb value is in seconds, so progress 42 seeks to 42,000 ms. Playback
                // resumes only if the user had it playing before the drag.
                mediaPlayer.seekTo(progress * 1000)
                iv_seek_time.setText(TimeFormat.formatDuration(progress * 1000L))
                if (isPlaying) {
                    mediaPlayer.start()
                    setButtonVisibility(View.GONE, View.VISIBLE)
                }
            }
        })
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // start
            R.id.iv_music_start -> {
                mediaPlayer.start()
                isPlaying = true
                setButtonVisibility(View.GONE, View.VISIBLE)
            }
            // pause
            R.id.iv_music_pause -> {
                mediaPlayer.pause()
                isPlaying = false
                setButtonVisibility(View.VISIBLE, View.GONE)
            }
        }
    }

    /**
     * Every caller passes one VISIBLE and one GONE, so exactly one of the two buttons is shown at
     * a time.
     */
    private fun setButtonVisibility(startVisibility: Int, pauseVisibility: Int) {
        iv_music_start.visibility = startVisibility
        iv_music_pause.visibility = pauseVisibility
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer.release()
    }

}
