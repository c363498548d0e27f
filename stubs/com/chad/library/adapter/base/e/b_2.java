package com.chad.library.adapter.base.e;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/** Stand-in for BRVAH's OnItemChildClickListener under its shipped short name: a is the click. */
public interface b_2 extends OnItemChildClickListener {
    void a(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int position);

    @Override
    @SuppressWarnings("unchecked")
    default void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        a((BaseQuickAdapter<Object, BaseViewHolder>) adapter, view, position);
    }
}
