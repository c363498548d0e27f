package com.qmuiteam.qmui.arch;

import androidx.fragment.app.Fragment;

/** Stand-in for QMUI's arch module (not served): the fragment base class, a plain AndroidX fragment. */
public abstract class QMUIFragment extends Fragment {
}
