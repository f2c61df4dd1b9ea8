/*
 * Starts the launcher activity named by the launch intent, not MainActivity by name, and drives
 * the first run. Saving with the age group at 0 shows the age_not_set toast and stores nothing;
 * saving at progress 2 stores age 2 and leads to a start screen offering the level test.
 * Screenshots are written to the target folder at two points.
 */
package mobi.branelio.brainchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static mobi.branelio.brainchallenge.TestSupport.idle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import java.io.FileOutputStream;

import mobi.branelio.brainchallenge.db.UserDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a launcher would: the manifest's LAUNCHER activity, on a fresh database.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // The assertions below expect the state TestSupport.freshApp leaves: user 1 with age 0.
        TestSupport.freshApp();
    }

    @Test
    public void firstLaunchAsksTheAgeGroupThenShowsTheStartScreenWithTheLevelTest() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so onResume's age check has
        // run.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();
        writeScreen(activity, "target/start.png");

        SeekBar ageGroup = activity.findViewById(R.id.fra_config_grupo_edad_seekbar);
        assertTrue(ageGroup.isShown());
        activity.findViewById(R.id.button_save).performClick();
        idle();
        // Progress 0 is the unset age group, so this save is refused and the database still holds
        // 0.
        assertEquals(activity.getString(R.string.age_not_set), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new UserDB(activity).getUserData(1).getEdad());
        assertTrue(ageGroup.isShown());

        // Progress 2 becomes edad 2, as the next assertion checks.
        ageGroup.setProgress(2);
        activity.findViewById(R.id.button_save).performClick();
        // Idled before reading the start button, which only appears once MainTask's result has
        // built the StartFragment.
        idle();
        assertEquals(2, new UserDB(activity).getUserData(1).getEdad());
        writeScreen(activity, "target/start-screen.png");

        Button start = activity.findViewById(R.id.button_start);
        // A fresh user has no planning and so no rank data, and the start button offers the level
        // test instead of a session.
        assertEquals(activity.getString(R.string.start_level_test), start.getText().toString());
    }

    /**
     * Measures and lays out the decor view at exactly 480 by 800, draws it into an ARGB bitmap and
     * writes a PNG; PNG is lossless, so the quality of 100 has no effect. FileOutputStream throws
     * if the target folder does not exist.
     */
    private static void writeScreen(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
