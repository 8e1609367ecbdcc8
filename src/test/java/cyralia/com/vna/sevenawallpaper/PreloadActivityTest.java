/*
 * Checks the splash screen. It opens full screen, waits on an AsyncTask, then finishes and starts
 * MainActivity, and it shows an interstitial only while ads are on. It also checks that when one
 * splash is recreated and another is left before the wait ends, exactly one MainActivity start
 * results.
 */
package cyralia.com.vna.sevenawallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PreloadActivityTest {
    /**
     * Holds AsyncTask work instead of running it, so each test decides when the splash's wait ends
     * by calling runAll.
     */
    private final PausedExecutorService executor = new PausedExecutorService();

    private Intent splash() {
        // Set before the activity is built, so the splash's task is queued on the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        PreloadActivity preload = Robolectric.buildActivity(PreloadActivity.class).setup().get();
        // Right after setup the window is full screen and the splash stays open, because its task
        // has not run yet.
        assertTrue((preload.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(preload.isFinishing());

        executor.runAll(); // the wait
        // Idling the main looper delivers the task's result, at which point the splash finishes
        // and starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(preload.isFinishing());
        return shadowOf(preload).getNextStartedActivity();
    }

    @Test
    public void splashOpensMainScreenAfterItsWaitWithAnInterstitialWhileAdsAreOn() {
        Intent main = splash();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // One entry: the interstitial shown on the way to MainActivity.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        ShadowChoreographer.setPaused(true); // the donate icon pulses forever
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Pays for and taps No Ads in a real MainActivity so the flag persists. The second splash
        // then adds no interstitial, leaving the count at 1.
        BillingClient.completeNextPurchase();
        ViewGroup menu = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(4).performClick(); // No Ads
        splash();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    // One splash is rotated and another left with Back before the wait ends
    @Test
    public void onlyTheSplashOnScreenOpensTheMainScreen() {
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // Both the recreate and the Back press happen while the task is still queued, before
        // runAll lets the waits end.
        Robolectric.buildActivity(PreloadActivity.class).setup().recreate();
        Robolectric.buildActivity(PreloadActivity.class).setup().get().onBackPressed();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
        assertNotNull(started.getNextStartedActivity());
        // The first start exists and no second follows, so only the splash still on screen opened
        // MainActivity.
        assertNull(started.getNextStartedActivity());
    }
}
