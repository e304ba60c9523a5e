/*
 * Tests the news feed screen against the stub news service: the listing and progress dialog,
 * keeping data when the service reports another status, and paging by drags on
 * ScrollDisabledListView and NewsFeedCustomListView. Each test starts from startFeed and waits
 * with loaded() until the adapter is set and more than two rows are laid out. The feed's data and
 * positions live in the DataManager singleton, which outlives a test. For that reason firstItem
 * and NewsFeedIndex are reset before tests rely on them.
 */
package com.evtetec.vesselsearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest extends StubServerTestBase {
    private NewsFeedActivity activity;
    private ScrollDisabledListView list;

    /** The launcher sets up the shared ImageLoader, then the feed starts and fetches the news. */
    @Before
    public void startFeed() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // firstItem lives in the singleton and survives between tests, so it is set to 0 so that
        // each feed starts at the first item.
        DataManager.getSingletonInstance().firstItem = 0;
        activity = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        list = activity.findViewById(R.id.list);
    }

    @Test
    public void feedListsEachItemOnceWithItsImage() throws Exception {
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog is shown while the fetch runs; it must be hidden by the end of the
        // test.
        assertEquals("Please wait..", shadowOf(dialog).getMessage().toString());
        loaded();
        assertEquals(7, list.getAdapter().getCount());
        ArrayList<allNews> news = DataManager.getSingletonInstance().allNewsArrayObjtemp;
        // The image address carries the stub server's host as host() gives it, so it changes from
        // run to run.
        assertEquals("http://" + server.host() + "/images/news2.png", news.get(1).newsHDImage);
        assertEquals("Ocean Seeker calls at Singapore", news.get(6).newsTitle);
        assertEquals("Fleet", news.get(0).catName);
        // For a laid-out position, getViewByPosition returns the list's own child; it must also
        // give a view for 6, the last of the 7 items.
        assertSame(list.getChildAt(1), activity.getViewByPosition(1, list));
        assertNotNull(activity.getViewByPosition(6, list));
        // Row images arrive from background work, so the looper is idled until row 1 has a
        // background.
        idleUntil(() -> activity.getViewByPosition(1, list).getBackground() != null);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void anotherStatusKeepsWhatIsShown() throws Exception {
        loaded();
        ArrayList<allNews> shown = DataManager.getSingletonInstance().allNewsArrayObjtemp;
        Path data = Files.createTempDirectory("news");
        // A second stub server answers with status "failure". The news URL property points the app
        // at it, and the finally block points it back so later tests use the main stub.
        Files.writeString(data.resolve("news.json"), "{\"status\": \"failure\", \"details\": []}");
        StubServer failing = new StubServer(data);
        System.setProperty("news.service.url", "http://" + failing.host() + "/webservice/services/getNews");
        try {
            NewsFeedActivity again = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // On a status other than success the new screen sets no adapter, and the singleton
            // keeps the same list object with its 7 items.
            assertNull(((ScrollDisabledListView) again.findViewById(R.id.list)).getAdapter());
            assertSame(shown, DataManager.getSingletonInstance().allNewsArrayObjtemp);
            assertEquals(7, shown.size());
        } finally {
            failing.stop();
            server.pointAppHere();
        }
    }

    @Test
    public void releasingAbovePagesForwardAndSlidesTheImageIn() throws Exception {
        loaded();
        ImageView staticImage = activity.findViewById(R.id.staticimage);
        // Pressing the row at child index 1 and releasing over index 0, above it, pages forward by
        // one. The static image gets a background and an animation.
        swipe(1, 0, true);
        idleUntil(() -> list.getFirstVisiblePosition() == 1 && staticImage.getBackground() != null);
        assertNotNull(staticImage.getAnimation());
    }

    @Test
    public void releasingBelowPagesBackOnlyFromTheSecondItemOn() throws Exception {
        loaded();
        // Traced: a back swipe leaves position 0 at 0 and position 1 at 1, but after paging to 2
        // it returns to 1.
        swipe(0, 1, false);
        assertEquals(0, list.getFirstVisiblePosition());
        swipe(1, 0, true);
        idleUntil(() -> list.getFirstVisiblePosition() == 1);
        swipe(0, 1, false);
        assertEquals(1, list.getFirstVisiblePosition());
        swipe(1, 0, true);
        idleUntil(() -> list.getFirstVisiblePosition() == 2);
        swipe(0, 1, false);
        idleUntil(() -> list.getFirstVisiblePosition() == 1);
    }

    @Test
    public void customListPagesOneItemPerSwipeBothWaysWithinTheItems() throws Exception {
        loaded();
        NewsFeedCustomListView custom = new NewsFeedCustomListView(activity);
        custom.setAdapter(new NewsListAdpater(activity, DataManager.getSingletonInstance().allNewsArrayObjtemp));
        DataManager.getSingletonInstance().NewsFeedIndex = 0;
        // A 300-to-100 swipe moves up and raises NewsFeedIndex by one. Two downward swipes from 1
        // reach 0 and stay there. Nine forward swipes stop at 6, the last of the 7 items.
        customSwipe(custom, 300, 100);
        assertEquals(1, DataManager.getSingletonInstance().NewsFeedIndex);
        customSwipe(custom, 100, 300);
        customSwipe(custom, 100, 300);
        assertEquals(0, DataManager.getSingletonInstance().NewsFeedIndex);
        for (int i = 0; i < 9; i++) {
            customSwipe(custom, 300, 100);
        }
        assertEquals(6, DataManager.getSingletonInstance().NewsFeedIndex);
    }

    /** Presses at from, moves in steps (each consumed) to to, and releases there. */
    private static void customSwipe(NewsFeedCustomListView custom, float from, float to) {
        custom.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, from));
        // The step is (to - from) / 4. For 300 to 100 it is -50, giving moves at 300, 250, 200 and
        // 150 and ending when y equals 100. Each move must be consumed.
        for (float y = from; y != to; y += (to - from) / 4) {
            assertTrue(custom.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, y)));
        }
        custom.dispatchTouchEvent(event(MotionEvent.ACTION_UP, to));
    }

    private void loaded() throws InterruptedException {
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 2);
    }

    /** Presses the row shown at index from, drags (which must not scroll) and releases over row to. */
    private void swipe(int from, int to, boolean forward) {
        int first = list.getFirstVisiblePosition();
        View pressed = list.getChildAt(from);
        View released = list.getChildAt(to);
        // Both down and move must be consumed, and the first visible position must not change
        // during the drag, so paging comes only on release.
        assertTrue(list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, pressed.getTop() + 5)));
        assertTrue(list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, released.getTop() + 5)));
        assertEquals(first, list.getFirstVisiblePosition());
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, released.getTop() + 5));
    }

    private static MotionEvent event(int action, float y) {
        // The x position stays at 10; only y varies.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
    }
}
