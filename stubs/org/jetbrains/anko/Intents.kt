package org.jetbrains.anko

import android.app.Activity
import android.content.Context

/** Stand-in for Anko (not served): starts the activity T with the pairs as extras. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, T::class.java, params)
