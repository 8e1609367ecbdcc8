/*
 * Main screen: shows the stored wallpapers in a two-column grid and hosts a left slide menu, a
 * banner ad area, a pulsing donate icon and in-app purchases. onCreate wires these in a fixed
 * order: mView and mActivity must exist before onGetForWidget reads them, and the animations and
 * billing objects made there must exist before onEventForWidget attaches listeners. A value of -1
 * for the "noads" preference means ads are still on, and it gates the banner, the interstitials
 * and the No Ads purchase. Purchase index 0 is the donation and index 1 removes ads, matching the
 * toasts in onSuccess and onFail.
 */
package cyralia.com.vna.sevenawallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import cyralia.com.vna.adapter.MainAdapter;
import cyralia.com.vna.common.BillingManager;
import cyralia.com.vna.common.BillingProvider;
import cyralia.com.vna.common.FunctionCommon;
import cyralia.com.vna.common.Payment;
import cyralia.com.vna.database.DataWallpaper;
import cyralia.com.vna.database.PreferenceData;
import cyralia.com.vna.model.WallpaperModel;
import cyralia.com.vna.util.SpacesItemDecoration;

import java.util.ArrayList;

/**
 * Acts as the grid's item listener, the menu items' click listener, the payment callback and the
 * billing provider, so the adapter, the menu and the payment code all call back into this one
 * object.
 */
public class MainActivity extends AppCompatActivity implements MainAdapter.ItemClickListener, View.OnClickListener, Payment.OnCallback, BillingProvider {
    // Common
    private Activity mActivity;
    private DataWallpaper mData;
    private FunctionCommon mFunctionCommon;
    private PreferenceData mPreData;
    private Typeface mTypeFontBase;
    private Typeface mTypeRoboto;

    // Animation
    private Animation mZoomIn;
    private Animation mZoomOut;
    /**
     * Becomes true on the first tap of the donate icon and stops the zoom loop; only
     * onGetForWidget sets it to false, so once stopped the pulse stays stopped for this activity.
     */
    private boolean chkClick;

    // Slide Menu
    private ResideMenu mResideMenu;
    private ResideMenuItem mItemHome;
    private ResideMenuItem mItemRate;
    private ResideMenuItem mItemMore;
    private ResideMenuItem mItemNoAds;
    private ResideMenuItem mItemExit;
    private ResideMenuItem mItemSpace;

    private Payment mPayment;
    private BillingManager mBillingManager;

    // Adapter
    private MainAdapter mAdapterMain;
    /**
     * The same list is handed to the adapter, so a grid position indexes it directly in
     * onItemClick.
     */
    private ArrayList<WallpaperModel> mArrWallpapers;

    // Action Bar Custom
    private View mView;

    // Ads View
    private AdView mAdView;
    private FrameLayout mFrmAds;

    // xml item
    private ImageView mImgBarMenu;
    private ImageView mImgBarDonate;
    private TextView mTxtBarApp;
    private RecyclerView mRcvWallpaper;

    // Slide Menu item
    private ResideMenu.OnMenuListener onMenuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
            mImgBarMenu.setImageResource(R.drawable.img_menu_off);
        }

        @Override
        public void closeMenu() {
            mImgBarMenu.setImageResource(R.drawable.img_menu_on);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        onCheckPermission();
        // Must run before onGetForWidget, which looks up the bar widgets inside mView.
        onActionBarCustom(); // Custom action bar
        // Also sets mActivity, which onGetForWidget uses to load fonts, so this call has to stay
        // before it.
        onSetupResideMenu(); // Apply for all item slide menu
        onGetForWidget(); // Apply for all item widget
        // Needs mZoomIn, mZoomOut, mImgBarDonate and mBillingManager, all created in
        // onGetForWidget.
        onEventForWidget(); // Apply for all item widget
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refresh purchases whenever the activity is resumed
        if (mBillingManager != null
                && mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponse.OK) {
            // Runs only when the client's response code is OK, so a client that is still
            // connecting or has failed is not queried.
            mBillingManager.queryPurchases();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the billing connection and the banner before the activity goes away; both
        // checks cover setup that never finished.
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
        if (mAdView != null){
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly. It shows the rating dialog, whose two buttons
        // both send the task to the background.
        onShowRate();
    }

    @Override
    public void onClick(View v) {
        // Menu items are matched by identity against the fields set in onSetupResideMenu.
        // mItemSpace gets no listener, so it never arrives here.
        if (v == mItemHome) {
            mResideMenu.closeMenu();
        } else if (v == mItemRate) {
            onRateForApp();
        } else if (v == mItemMore) {
            onMoreApp();
        } else if (v == mItemNoAds) {
            if (mBillingManager != null){
                // -1 means ads are not removed yet, so index 1 starts the remove-ads purchase;
                // otherwise only a toast is shown.
                if (mPreData.getNoAds("noads") == -1){
                    mBillingManager.buyItem(1);
                } else {
                    Toast.makeText(mActivity, "The ads has been removed. The function can not use", Toast.LENGTH_LONG).show();
                }
            }
        } else if (v == mItemExit) {
            // Sends the whole task to the background instead of finishing the activity.
            this.moveTaskToBack(true);
        }
    }

    private void onActionBarCustom() {
        // Replaces the default title with the custom_action_bar layout, whose root is kept in
        // mView for later lookups.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar);

        mView = getSupportActionBar().getCustomView();
    }

    /**
     * Builds a menu on the left side only, with five tappable items and a blank spacer between
     * More and No Ads.
     */
    private void onSetupResideMenu() {
        mActivity = this;
        mResideMenu = new ResideMenu(this);
        //  Config setting resideMenu
        mResideMenu.setBackground(R.drawable.menu_background);
        mResideMenu.attachToActivity(this);
        mResideMenu.setMenuListener(onMenuListener);
        mResideMenu.setScaleValue(0.6f);

        // Create menu items;
        mItemHome = new ResideMenuItem(mActivity, R.drawable.img_home, "Home");
        mItemRate = new ResideMenuItem(mActivity, R.drawable.img_rate, "Rate");
        mItemMore = new ResideMenuItem(mActivity, R.drawable.img_more, "More");
        mItemSpace = new ResideMenuItem(mActivity);
        mItemNoAds = new ResideMenuItem(mActivity, R.drawable.img_no_ads, "No Ads");
        mItemExit = new ResideMenuItem(mActivity, R.drawable.img_exit, "Exit");

        mItemHome.setOnClickListener(this);
        mItemRate.setOnClickListener(this);
        mItemMore.setOnClickListener(this);
        mItemNoAds.setOnClickListener(this);
        mItemExit.setOnClickListener(this);

        mResideMenu.addMenuItem(mItemHome, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemRate, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemMore, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemSpace, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemNoAds, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemExit, ResideMenu.DIRECTION_LEFT);

        // Disable slide of menu
        mResideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
    }

    private void onGetForWidget() {
        // The banner request is made here, before the code below decides whether the ad frame is
        // visible.
        onAdsView();

        // Both typefaces are loaded once here and reused later by onShowRate.
        mTypeFontBase = Typeface.createFromAsset(mActivity.getAssets(), "fonts/BaseFutara.ttf");
        mTypeRoboto = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Roboto.ttf");

        mImgBarMenu = mView.findViewById(R.id.img_bar_menu);
        mImgBarDonate = mView.findViewById(R.id.img_bar_donate);
        mTxtBarApp = mView.findViewById(R.id.txt_bar_app);
        mFrmAds = findViewById(R.id.frm_main_ads);
        mRcvWallpaper = findViewById(R.id.rcv_main_wallpaper);

        mTxtBarApp.setTypeface(mTypeFontBase); // apply font for all items

        mData = new DataWallpaper(this);
        // Seeds the 24 built-in wallpapers only when the table is empty, as on first launch or
        // after a schema upgrade drops the table; later launches see a nonzero count and skip
        // this.
        if (mData.countWallpaper() == 0) {
            mData.createWallpaperDefault(); // create default wallpapers when the table is empty
        }

        mFunctionCommon = new FunctionCommon(mActivity);

        mPreData = new PreferenceData(mActivity);
        // The ad frame shows only when ads are not removed and the network is up; otherwise GONE
        // hides it so it takes no space.
        if (mPreData.getNoAds("noads") == -1) {
            if (mFunctionCommon.isNetworkAvailable(mActivity)) {
                mFrmAds.setVisibility(View.VISIBLE);

                mFrmAds.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.silde_right));
            } else {
                mFrmAds.setVisibility(View.GONE);
            }
        } else {
            mFrmAds.setVisibility(View.GONE);
        }

        // Setup animation
        mZoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        mZoomOut = AnimationUtils.loadAnimation(this,R.anim.zoom_out);
        chkClick = false;
        // Starts the pulse; the listeners set in onEventForWidget keep it going.
        mImgBarDonate.startAnimation(mZoomIn);

        // setup payment for app
        mPayment = new Payment(this, this);
        // Payment and BillingManager both get this activity as their callback, and BillingManager
        // also holds mPayment.
        mPayment.setmCallback(this);
        mBillingManager = new BillingManager(this, mPayment);
        mBillingManager.setmCallback(this);

        // Reads from mData, so it has to stay after the seeding above.
        onFillData(); // Show the wallpaper list
    }

    private void onEventForWidget() {
        // Apply for animation
        mZoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!chkClick) {
                    mImgBarDonate.startAnimation(mZoomOut);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mZoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!chkClick) {
                    mImgBarDonate.startAnimation(mZoomIn);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Click item button on action bar
        mImgBarDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before clearing so that no end callback starts the pulse again.
                chkClick = true;
                mImgBarDonate.clearAnimation();

                // Index 0 is the donation purchase, shown as "Donate" in onSuccess and onFail.
                mBillingManager.buyItem(0); // Start payment
            }
        });

        mImgBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An interstitial is shown before the menu opens, but only while ads are not
                // removed.
                if (mPreData.getNoAds("noads") == -1){
                    mFunctionCommon.onShowInterstitial(); // Show ads
                }

                mResideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });
    }

    private void onCheckPermission(){
        // The runtime check runs only on API 21 and above. When either storage permission is
        // missing, both are requested together under request code 111.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!hasReadPermissions() || !hasWritePermissions()) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },111);
            }
        }
    }
    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }
    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }


    // Show Rate app
    private void onShowRate() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A window feature has to be requested before setContentView adds content, so this order
        // must be kept.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_app);
        // Applies the my_dialog_anim style to the dialog window's enter and exit animations.
        dialog.getWindow().getAttributes().windowAnimations = R.style.my_dialog_anim;

        // Search item on xml
        TextView txtRateTitle = dialog.findViewById(R.id.txt_rate_title);
        TextView txtRateContent = dialog.findViewById(R.id.txt_rate_content);
        Button btnRateOk = dialog.findViewById(R.id.btn_rate_ok);
        Button btnRateLater = dialog.findViewById(R.id.btn_rate_later);

        // Apply for all font
        txtRateTitle.setTypeface(mTypeFontBase);
        txtRateContent.setTypeface(mTypeRoboto);
        btnRateOk.setTypeface(mTypeRoboto);
        btnRateLater.setTypeface(mTypeRoboto);

        // Apply for text view
        txtRateContent.setMovementMethod(new ScrollingMovementMethod());
        txtRateContent.setText("If you feel this app interesting and well-experienced, " +
                "please rate us 5 stars for supporting us!\nFrom dev team with love :)");

        btnRateOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRateForApp();

                dialog.dismiss();
                // Sends the task to the background after opening the store, which completes the
                // Back press that opened the dialog.
                moveTaskToBack(true);
            }
        });
        btnRateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                moveTaskToBack(true);
            }
        });
        dialog.show();
    }

    // Fill the recycler view with wallpapers from the database
    private void onFillData() {
        // add model list to adapter
        mArrWallpapers = mData.getAllWallpaper();
        mAdapterMain = new MainAdapter(mActivity, mArrWallpapers);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.main_spacing_common);
        mRcvWallpaper.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // Two columns, so the 24 default wallpapers fill 12 rows.
        mRcvWallpaper.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapterMain.setClickListener(this);
        mRcvWallpaper.setAdapter(mAdapterMain);
    }

    // Open the app page on the store for rating
    private void onRateForApp() {
        try {
            // First tries the store app's market: link for this package.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it as a separate task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles market: links; the same package page opens on the web
            // store instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    // More app on store
    private void onMoreApp() {
        // Search for developer apps
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample Studio")));
    }

    // Apply for payment support - Success
    @Override
    public void onSuccess(final int index) {
        // The toast is posted to the main thread, so it works whatever thread the purchase result
        // arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (index == 1) {
                    Toast.makeText(MainActivity.this, "Removed Ads", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivity.this, "Donate Success", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // Apply for payment support - Fail
    @Override
    public void onFail(int index) {
        // Index 1 is the remove-ads purchase; any other index is reported as the donation.
        if (index == 1) {
            Toast.makeText(this, "Remove Ads Fail", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Donate Fail", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public BillingManager getBillingManager() {
        // Lets BillingProvider users reach the same manager that is built in onGetForWidget.
        return mBillingManager;
    }

    // Ads View
    private void onAdsView() {
        mAdView = findViewById(R.id.ads_view_main);
        // Loads the banner even when the frame holding it is later hidden.
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    // Item click on Recycler View
    @Override
    public void onItemClick(View view, int position) {
        Intent intentSelect = new Intent(mActivity, SelectActivity.class);
        // Positions come from the adapter built on this same list, so they line up with
        // mArrWallpapers.
        WallpaperModel wallpaperModel = mArrWallpapers.get(position);
        Bundle bundleSelect = new Bundle();
        // Send data of bundle to target Activity
        bundleSelect.putSerializable("key_obj", wallpaperModel);
        // SelectActivity must unpack the bundle under "key_data" and the model under "key_obj";
        // the model is passed by serialization.
        intentSelect.putExtra("key_data", bundleSelect);
        startActivity(intentSelect);

        // The interstitial is shown after the detail screen has been started, and only while ads
        // are not removed.
        if (mPreData.getNoAds("noads") == -1){
            mFunctionCommon.onShowInterstitial(); // Show ads
        }
    }
}
