// Stand-in for the Kotlin Android Extensions' synthetic views of layout activity_show_wd (the compiler plugin no longer runs).
package kotlinx.android.synthetic.main.activity_show_wd

import com.jshdeoq.kdl.R

val android.app.Activity.iv_top_bar get() = findViewById<com.qmuiteam.qmui.widget.QMUITopBarLayout>(R.id.iv_top_bar)!!
val android.app.Activity.cl_view get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_view)!!
val android.app.Activity.fl_adContainer get() = findViewById<android.widget.FrameLayout>(R.id.fl_adContainer)!!
