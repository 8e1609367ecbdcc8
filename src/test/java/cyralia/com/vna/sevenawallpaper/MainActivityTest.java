/*
 * Drives MainActivity under Robolectric and checks what a user sees: the seeded wallpaper grid and
 * its database, opening an item into SelectActivity, the slide menu's actions, swipes, the Back
 * rate dialog, the ad banner, the donate and remove-ads purchases, and storage permission
 * requests. Each test builds fresh activities through launch(). The helpers reach the slide menu
 * through the decor view and count interstitials from log entries. Tests that pay call
 * BillingClient.completeNextPurchase first, and without it the purchase toasts report failure.
 */
package cyralia.com.vna.sevenawallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;

import cyralia.com.vna.database.DataWallpaper;
import cyralia.com.vna.database.PreferenceData;
import cyralia.com.vna.model.WallpaperModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Expected data URI of the RATE item and of the rate dialog's OK button: the market scheme
     * with this app's package id.
     */
    private static final String STORE = "market://details?id=cyralia.com.vna.sevenawallpaper";
    /**
     * Granted in setUp before every test, so only the test that denies them sees a permission
     * request.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // The slide menu's items, in the order MainActivity adds them
    private static final int HOME = 0, RATE = 1, MORE = 2, NO_ADS = 4, EXIT = 5;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true); // the donate icon pulses forever
        shadowOf(app).grantPermissions(STORAGE);
    }

    private MainActivity launch() {
        // setup() drives the activity through create, start and resume, so both onCreate and
        // onResume code runs before any assertion.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the grid out
        return main;
    }

    private ViewGroup slideMenu(MainActivity main) {
        // The decor view's first child is the slide menu, and its first child holds the menu
        // items, so HOME to EXIT are child positions there.
        return (ViewGroup) ((ViewGroup) main.getWindow().getDecorView()).getChildAt(0);
    }

    private void tapMenuItem(MainActivity main, int index) {
        ((ViewGroup) slideMenu(main).getChildAt(0)).getChildAt(index).performClick();
    }

    private RecyclerView grid(MainActivity main) {
        return main.findViewById(R.id.rcv_main_wallpaper);
    }

    private int drawableOf(MainActivity main, int id) {
        // getCreatedFromResId returns the drawable resource id that the ImageView's drawable was
        // built from, so tests compare it with R.drawable ids.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String startedUri(MainActivity main) {
        // Each call consumes one started intent. When none was started, the call returns null and
        // getDataString throws.
        return shadowOf(main).getNextStartedActivity().getDataString();
    }

    private int interstitials() {
        // Every InterstitialAd.show writes one entry under this tag, so the size is the number of
        // interstitials shown so far in the test.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void gridShowsTheSeededWallpapersInTwoSpacedColumnsAndSeedsOnce() {
        RecyclerView grid = grid(launch());
        // The first launch seeds 24 wallpapers into a two-column grid.
        assertEquals(24, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The first child's left decoration equals main_spacing_common, which shows the item
        // decoration offsets items by that spacing.
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.main_spacing_common),
                grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(0)));

        // A second launch on the same database must not seed again, so both the adapter and
        // DataWallpaper still count 24.
        assertEquals(24, grid(launch()).getAdapter().getItemCount());
        assertEquals(24, new DataWallpaper(app).countWallpaper());
    }

    // After an update: the old build stored ids, and wall_a_01's old id is wall_a_02's now
    @Test
    public void gridAfterAnUpdateThatRenumbersTheImagesShowsTheSameWallpapers() {
        // Builds a version-1 database by hand with one row holding wall_a_02's current id in
        // img_wallpaper, which stands for wall_a_01 in the older schema.
        SQLiteDatabase db = app.openOrCreateDatabase("my_wallpaper", 0, null);
        db.execSQL("CREATE TABLE wallpaper(id_wallpaper INTEGER PRIMARY KEY, img_wallpaper TEXT)");
        db.execSQL("INSERT INTO wallpaper(img_wallpaper) VALUES(?)", new Object[]{R.drawable.wall_a_02});
        db.setVersion(1);
        db.close();
        RecyclerView grid = grid(launch());
        assertEquals(24, grid.getAdapter().getItemCount());
        // After launch the grid holds the full 24, and its first cell shows wall_a_01 rather than
        // the image whose id number was stored.
        assertEquals(R.drawable.wall_a_01, shadowOf(((ImageView) grid.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingAnItemOpensItAndItsButtonSetsTheWallpaper() {
        MainActivity main = launch();
        // Position 2 is the third seeded wallpaper, wall_a_03, and opening it also shows one
        // interstitial.
        grid(main).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The model travels as SelectActivity reads it: a bundle under key_data holding the model
        // under key_obj.
        WallpaperModel model = (WallpaperModel) intent.getBundleExtra("key_data").getSerializable("key_obj");
        assertEquals(R.drawable.wall_a_03, model.getImgWallpaperStandard());
        assertEquals(1, interstitials());

        // The same intent launches SelectActivity, so its onCreate reads that bundle.
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
        ImageView image = select.findViewById(R.id.img_select_wallpaper);
        assertEquals(R.drawable.wall_a_03, shadowOf(image.getDrawable()).getCreatedFromResId());
        select.findViewById(R.id.btn_select_set).performClick();
        // hasResourceWallpaper confirms that WallpaperManager.setResource received exactly this
        // resource id.
        assertTrue(WallpaperManager.getInstance(select).hasResourceWallpaper(R.drawable.wall_a_03));
        assertEquals("Wallpaper has been set", toast());
    }

    @Test
    public void menuOpensWithAnInterstitialAndItsItemsAct() {
        MainActivity main = launch();
        // Opening the menu switches its icon to img_menu_off and shows one interstitial, and
        // tapping HOME closes it again.
        main.findViewById(R.id.img_bar_menu).performClick();
        assertEquals(R.drawable.img_menu_off, drawableOf(main, R.id.img_bar_menu));
        assertEquals(1, interstitials());
        tapMenuItem(main, HOME);
        assertEquals(R.drawable.img_menu_on, drawableOf(main, R.id.img_bar_menu));

        tapMenuItem(main, RATE);
        assertEquals(STORE, startedUri(main));
        tapMenuItem(main, MORE);
        assertEquals("https://play.google.com/store/apps/developer?id=Sample Studio", startedUri(main));

        // No app takes market://, a browser takes the store's web page
        shadowOf(main.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=" + main.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        tapMenuItem(main, RATE);
        assertEquals(web, startedUri(main));

        tapMenuItem(main, EXIT);
        // EXIT moves the task to the back instead of finishing the activity.
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void swipingOpensOnlyTheLeftMenu() {
        MainActivity main = launch();
        // Each row holds the x of ACTION_DOWN, the x of ACTION_UP and the expected menu icon
        // afterwards; both events use y 200.
        int[][] swipes = {{300, 20, R.drawable.img_menu_on}, {20, 300, R.drawable.img_menu_off}, {300, 20, R.drawable.img_menu_on}};
        for (int[] swipe : swipes) { // right to left: disabled; left to right: opens; any: closes
            slideMenu(main).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, swipe[0], 200, 0));
            slideMenu(main).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, swipe[1], 200, 0));
            assertEquals(swipe[2], drawableOf(main, R.id.img_bar_menu));
        }
    }

    @Test
    public void backOpensTheRateDialogWhoseButtonsRateOrWait() {
        // Each button gets a fresh activity. OK starts the store intent, Later starts nothing, and
        // either way the dialog closes and the task moves to back.
        for (int button : new int[] {R.id.btn_rate_ok, R.id.btn_rate_later}) {
            MainActivity main = launch();
            main.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog.findViewById(R.id.txt_rate_title));
            dialog.findViewById(button).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            // With nothing started the helper yields null, so the expected data string is STORE
            // for OK and null for Later.
            assertEquals(button == R.id.btn_rate_ok ? STORE : null, started == null ? null : started.getDataString());
            assertFalse(dialog.isShowing());
            assertTrue(shadowOf(main).isTaskMovedToBack());
        }
    }

    @Test
    public void bannerShowsOnlyWithAdsOnAndANetwork() {
        View banner = launch().findViewById(R.id.frm_main_ads);
        // With ads on and a network present, the banner frame is visible and carries an animation.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(banner.getAnimation());

        // With no active network, a fresh launch finds none and hides the banner entirely.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, launch().findViewById(R.id.frm_main_ads).getVisibility());
    }

    @Test
    public void donateStopsThePulseFailsUnpaidAndCanBePaidAgainAndAgain() {
        MainActivity main = launch();
        View donate = main.findViewById(R.id.img_bar_donate);
        assertNotNull(donate.getAnimation());
        // The first tap stops the pulse, and with no purchase completed it reports failure.
        donate.performClick();
        assertNull(donate.getAnimation());
        assertEquals("Donate Fail", toast());

        for (int i = 0; i < 2; i++) { // consumed, so it can be bought again
            BillingClient.completeNextPurchase();
            donate.performClick();
            assertEquals("Donate Success", toast());
            // shownToastCount includes the earlier failure, so it reads 2 after the first success
            // and 3 after the second.
            assertEquals(2 + i, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void removingAdsFailsUnpaidThenHidesEveryAdForGood() {
        MainActivity main = launch();
        // NO_ADS is child 4; index 3 is not tapped by these tests.
        tapMenuItem(main, NO_ADS);
        assertEquals("Remove Ads Fail", toast());
        BillingClient.completeNextPurchase();
        tapMenuItem(main, NO_ADS);
        assertEquals("Removed Ads", toast());

        // The removal persists, so a new launch hides the banner, refuses a second removal, and
        // shows no interstitial on the menu or item taps.
        MainActivity restarted = launch();
        assertEquals(View.GONE, restarted.findViewById(R.id.frm_main_ads).getVisibility());
        tapMenuItem(restarted, NO_ADS);
        assertEquals("The ads has been removed. The function can not use", toast());
        restarted.findViewById(R.id.img_bar_menu).performClick();
        grid(restarted).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Zero across the whole test: the first activity showed none either, since nothing there
        // opened the menu or an item.
        assertEquals(0, interstitials());
    }

    @Test
    public void anOwnedRemoveAdsPurchaseTurnsAdsOffOnResume() {
        // The purchase completes and NO_ADS stores the flag. Clearing my_preference afterwards
        // leaves getNoAds returning -1 for the missing key.
        BillingClient.completeNextPurchase();
        tapMenuItem(launch(), NO_ADS);
        app.getSharedPreferences("my_preference", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(-1, new PreferenceData(app).getNoAds("noads"));

        // The new launch restores the flag to 1 from the owned purchase alone.
        launch();
        assertEquals(1, new PreferenceData(app).getNoAds("noads"));
    }

    @Test
    public void storagePermissionsAreAskedOnlyWhenNotGranted() {
        // With storage denied, launch requests both permissions together with request code 111.
        shadowOf(app).denyPermissions(STORAGE);
        MainActivity main = launch();
        assertEquals(111, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(STORAGE);
        // A fresh activity with the permissions granted requested nothing, so the last request is
        // null.
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }
}
