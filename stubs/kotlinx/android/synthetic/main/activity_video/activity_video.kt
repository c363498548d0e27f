// Stand-in for the Kotlin Android Extensions' synthetic views of layout activity_video (the compiler plugin no longer runs).
package kotlinx.android.synthetic.main.activity_video

import com.jshdeoq.kdl.R

val android.app.Activity.iv_top_bar get() = findViewById<com.qmuiteam.qmui.widget.QMUITopBarLayout>(R.id.iv_top_bar)!!
val android.app.Activity.iv_show_video get() = findViewById<android.widget.VideoView>(R.id.iv_show_video)!!
val android.app.Activity.fl_adContainer get() = findViewById<android.widget.FrameLayout>(R.id.fl_adContainer)!!
