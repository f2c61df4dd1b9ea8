package mobi.branelio.brainchallenge;

import java.lang.reflect.Field;

import mobi.branelio.brainchallenge.db.DatabaseHelper;

import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What each test starts from: background tasks run inline, and the database helper, a process-wide
 * singleton that outlives Robolectric's per-test application, is opened afresh.
 */
final class TestSupport {

    private TestSupport() {
    }

    static void freshApp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Field helper = DatabaseHelper.class.getDeclaredField("mDbHelper");
        helper.setAccessible(true);
        helper.set(null, null);
    }
}
