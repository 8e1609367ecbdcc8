package cyralia.com.vna.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: the "noads" key holds -1 until the remove-ads purchase is stored.
 */
public class PreferenceData {
    private SharedPreferences mPreferences;

    public PreferenceData(Context context) {
        mPreferences = context.getSharedPreferences("my_preference", Context.MODE_PRIVATE);
    }

    public int getNoAds(String key) {
        return mPreferences.getInt(key, -1);
    }

    public void setNoAds(String key, int value) {
        // apply updates memory at once and writes to disk in the background.
        mPreferences.edit().putInt(key, value).apply();
    }
}
