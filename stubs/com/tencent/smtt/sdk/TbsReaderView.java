package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Tencent X5 document reader (a renderer, not rebuilt): a plain view that accepts
 * the document types it would render and, on openFile, shows which file it opened.
 */
public class TbsReaderView extends FrameLayout {
    private static final List<String> TYPES = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");
    private final TextView text;

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        text = new TextView(context);
        addView(text);
    }

    public boolean preOpen(String fileType, boolean download) {
        return TYPES.contains(fileType.toLowerCase());
    }

    public void openFile(Bundle params) {
        text.setText(params.getString("filePath"));
    }

    public void onStop() {
    }
}
