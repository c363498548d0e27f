/*
 * Each test places five files at minutes 1 to 5, so the 全部 list reads f.xyz, d.docx, c.png, b.mp4
 * and a.mp3 from row 0. open() clicks a row, and startNext starts the activity the app asked for,
 * since Robolectric only records started intents. Each test then checks the viewer type and its
 * title. The music test drives playback through the main looper's fake clock and
 * ShadowMediaPlayer.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.jshdeoq.kdl.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import tai.mengzhu.circle.activty.MusicActivity;
import tai.mengzhu.circle.activty.ShowImageActivity;
import tai.mengzhu.circle.activty.ShowVideoActivity;
import tai.mengzhu.circle.activty.ShowWdActivity;

/** Tapping a row of the file library's 全部 list opens the file in the viewer of its kind. */
public class OpenFileTest extends Host {
    /**
     * Kept so its path can be registered with ShadowMediaPlayer before the player opens it.
     */
    private File music;

    @Before
    public void placeFiles() throws Exception {
        music = file("a.mp3", 1);
        file("music/b.mp4", 2);
        file("c.png", 3);
        file("docs/d.docx", 4);
        // The newest file, at row 0, with an extension of no known kind.
        file("f.xyz", 5);
    }

    /**
     * performClick with no pause afterwards, so the next started intent is the row's.
     */
    private android.app.Activity open(int row) throws Exception {
        RecyclerView all = library(0);
        item(all, row).performClick();
        return startNext();
    }

    private static String title(android.app.Activity viewer) {
        return ((QMUITopBarLayout) viewer.findViewById(R.id.iv_top_bar)).getTitleView().getText().toString();
    }

    @Test
    public void anImageOpensInTheImageViewer() throws Exception {
        android.app.Activity viewer = open(2);
        assertTrue(viewer instanceof ShowImageActivity);
        assertEquals("c.png", title(viewer));
    }

    @Test
    public void aVideoPlaysInTheVideoViewer() throws Exception {
        android.app.Activity viewer = open(3);
        assertTrue(viewer instanceof ShowVideoActivity);
        assertEquals("b.mp4", title(viewer));
        ShadowVideoView video = shadowOf((VideoView) viewer.findViewById(R.id.iv_show_video));
        // The URI ends with the file's path, and START shows that playback was started.
        assertTrue(video.getVideoURIString().endsWith("/music/b.mp4"));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void musicPlaysPausesSeeksAndStartsOverWhenDone() throws Exception {
        // ShadowMediaPlayer plays only registered sources: 185_500 ms with no preparation delay.
        // That is 185.5 s, shown as 03:05 with the half second dropped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(185_500, 0));
        android.app.Activity player = open(4);
        assertTrue(player instanceof MusicActivity);
        View start = player.findViewById(R.id.iv_music_start);
        View pause = player.findViewById(R.id.iv_music_pause);
        TextView time = player.findViewById(R.id.iv_seek_time);
        until(() -> "03:05".equals(((TextView) player.findViewById(R.id.iv_all_time)).getText().toString()));
        assertEquals("03:05", ((TextView) player.findViewById(R.id.iv_all_time)).getText().toString());

        start.performClick();
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.GONE, start.getVisibility());
        // 3.5 s of looper time advances playback, and the label shows 00:03, whole seconds only.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:03", time.getText().toString());
        pause.performClick();
        assertEquals(View.VISIBLE, start.getVisibility());

        SeekBar seek = player.findViewById(R.id.iv_seek_bar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        // The drag is simulated through the listener taken from the shadow, and progress 42 shows
        // as 00:42 while playback stays paused.
        seek.setProgress(42);
        drag.onStopTrackingTouch(seek);
        assertEquals("00:42", time.getText().toString());
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        // Three minutes is more than the 143.5 s remaining from 00:42, so playback completes and
        // the label and start button reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("00:00", time.getText().toString());
        assertEquals(View.VISIBLE, start.getVisibility());
    }

    @Test
    public void aDocumentOpensInTheReader() throws Exception {
        android.app.Activity reader = open(1);
        assertTrue(reader instanceof ShowWdActivity);
        assertEquals("d.docx", title(reader));
        // The reader's window text includes the document's path.
        assertTrue(shadowOf(reader.getWindow().getDecorView()).innerText().contains("/docs/d.docx"));
    }

    @Test
    public void aFileOfNoKnownKindIsNotOpened() throws Exception {
        // Row 0 is f.xyz; instead of a viewer, a toast says its kind is unknown.
        item(library(0), 0).performClick();
        assertEquals("无法确定该文件类型", ShadowToast.getTextOfLatestToast());
    }
}
