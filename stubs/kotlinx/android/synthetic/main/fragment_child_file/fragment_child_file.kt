// Stand-in for the Kotlin Android Extensions' synthetic views of layout fragment_child_file (the compiler plugin no longer runs).
package kotlinx.android.synthetic.main.fragment_child_file

import com.jshdeoq.kdl.R

val androidx.fragment.app.Fragment.recycler_mine get() = view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_mine)!!
