/*
 * Splash screen: goes full screen, applies the two fonts to its labels, then waits about two
 * seconds on a background thread before opening MainActivity. After starting MainActivity it shows
 * an interstitial if ads are not removed, then finishes itself so Back does not return here.
 */
package cyralia.com.vna.sevenawallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import cyralia.com.vna.common.FunctionCommon;
import cyralia.com.vna.database.PreferenceData;

public class PreloadActivity extends Activity {
    // Common
    private FunctionCommon mFunctionCommon;
    private PreferenceData mPreData;
    private Typeface mFontBase;
    private Typeface mFontRoboto;

    // Xml item view
    private TextView mTxtApp;
    private TextView mTxtDev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preload);
        onSetupInit();
    }

    private void onSetupInit() {
        // Hides the status bar for the whole splash.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mFunctionCommon = new FunctionCommon(PreloadActivity.this);
        mPreData = new PreferenceData(PreloadActivity.this);

        mFontBase = Typeface.createFromAsset(getAssets(), "fonts/BaseFutara.ttf");
        mFontRoboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto.ttf");

        mTxtApp = findViewById(R.id.txt_pre_app);
        mTxtDev = findViewById(R.id.txt_pre_dev);

        // Apply Font
        mTxtApp.setTypeface(mFontBase);
        mTxtDev.setTypeface(mFontRoboto);

        // Wait briefly, then open the main screen
        new PreloadAsync().execute();
    }

    /**
     * doInBackground runs off the main thread, so the sleep does not block drawing. onPostExecute
     * runs back on the main thread, where activities can be started.
     */
    private class PreloadAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // An interrupted wait is only logged, and the main screen still opens, just
                // sooner.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A splash left with Back, or replaced on rotation, opens nothing.
            if (isFinishing() || isDestroyed()) {
                return;
            }

            startActivity(new Intent(PreloadActivity.this, MainActivity.class));
            if (mPreData.getNoAds("noads") == -1){
                mFunctionCommon.onShowInterstitial(); // Show ads
            }
            // Removes the splash from the back stack.
            finish();
        }
    }

}
