// Stand-in for the Kotlin Android Extensions' synthetic views of layout activity_music (the compiler plugin no longer runs).
package kotlinx.android.synthetic.main.activity_music

import com.jshdeoq.kdl.R

/**
 * Unlike the plugin, nothing caches views, and a missing view throws here instead of giving null.
 */
val android.app.Activity.iv_top_bar get() = findViewById<com.qmuiteam.qmui.widget.QMUITopBarLayout>(R.id.iv_top_bar)!!
val android.app.Activity.iv_music_start get() = findViewById<android.widget.ImageButton>(R.id.iv_music_start)!!
val android.app.Activity.iv_music_pause get() = findViewById<android.widget.ImageButton>(R.id.iv_music_pause)!!
val android.app.Activity.iv_all_time get() = findViewById<android.widget.TextView>(R.id.iv_all_time)!!
val android.app.Activity.iv_seek_time get() = findViewById<android.widget.TextView>(R.id.iv_seek_time)!!
val android.app.Activity.iv_seek_bar get() = findViewById<android.widget.SeekBar>(R.id.iv_seek_bar)!!
val android.app.Activity.fl_adContainer get() = findViewById<android.widget.FrameLayout>(R.id.fl_adContainer)!!
