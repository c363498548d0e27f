/*
 * Detects the soft keyboard by watching the visible height of the window's decor view on every
 * global layout pass. A drop of more than 200 px reports "shown" and a rise of more than 200 px
 * reports "hidden", each with the size of the change. The constructor registers the layout
 * listener at once, and attach only adds the HeightListener afterwards; detach unregisters it.
 */
package tai.mengzhu.circle.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardWatcher {
    private View decorView;
    /**
     * Last visible height accepted as a state. 0 means none yet, so the first layout pass only
     * records a baseline.
     */
    int prevHeight;
    private HeightListener listener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public interface HeightListener {
        void onKeyboardHidden(int heightDiff);

        void onKeyboardShown(int heightDiff);
    }

    public static KeyboardWatcher attach(Activity activity, HeightListener heightListener) {
        KeyboardWatcher watcher = new KeyboardWatcher(activity);
        watcher.setListener(heightListener);
        return watcher;
    }

    /**
     * Stops watching; the listener gets no more calls.
     */
    public void detach() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private void setListener(HeightListener heightListener) {
        this.listener = heightListener;
    }

    public KeyboardWatcher(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                KeyboardWatcher.this.decorView.getWindowVisibleDisplayFrame(rect);
                // Example: prevHeight 1920 and a new height of 1100 report shown(820) and store
                // 1100; going back to 1920 then reports hidden(820).
                int newHeight = rect.height();
                System.out.println("" + newHeight);
                if (KeyboardWatcher.this.prevHeight == 0) {
                    KeyboardWatcher.this.prevHeight = newHeight;
                } else if (KeyboardWatcher.this.prevHeight != newHeight) {
                    // changes of 200 px or less are not treated as the keyboard
                    if (KeyboardWatcher.this.prevHeight - newHeight > 200) {
                        // Listener may still be null for layout passes between construction and
                        // setListener.
                        if (KeyboardWatcher.this.listener != null) {
                            KeyboardWatcher.this.listener.onKeyboardShown(KeyboardWatcher.this.prevHeight - newHeight);
                        }
                        KeyboardWatcher.this.prevHeight = newHeight;
                    } else if (newHeight - KeyboardWatcher.this.prevHeight > 200) {
                        if (KeyboardWatcher.this.listener != null) {
                            KeyboardWatcher.this.listener.onKeyboardHidden(newHeight - KeyboardWatcher.this.prevHeight);
                        }
                        KeyboardWatcher.this.prevHeight = newHeight;
                    }
                }
            }
        };
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }
}
