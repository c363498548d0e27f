// Stand-in for the Kotlin Android Extensions' synthetic views of layout fragment_wj (the compiler plugin no longer runs).
package kotlinx.android.synthetic.main.fragment_wj

import com.jshdeoq.kdl.R

val androidx.fragment.app.Fragment.rv get() = view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv)!!
