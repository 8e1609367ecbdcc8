/*
 * Displays one wallpaper received as a serialized WallpaperModel in the launching intent. When the
 * set button is tapped, the model's standard drawable becomes the device wallpaper and a toast
 * reports the outcome. The same resource id drives both the preview and the wallpaper that gets
 * set.
 */
package cyralia.com.vna.sevenawallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cyralia.com.vna.model.WallpaperModel;

import java.io.IOException;

/**
 * Shows the wallpaper tapped in the grid and sets it as the device wallpaper.
 */
public class SelectActivity extends Activity {
    private WallpaperModel mWallpaperModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        // The model comes from MainActivity inside the Bundle key_data, under key_obj
        Bundle bundleSelect = getIntent().getBundleExtra("key_data");
        // Precondition: the launching intent carries this bundle and a WallpaperModel under
        // key_obj, and without them onCreate cannot read the model.
        mWallpaperModel = (WallpaperModel) bundleSelect.getSerializable("key_obj");

        ImageView imgWallpaper = findViewById(R.id.img_select_wallpaper);
        imgWallpaper.setImageResource(mWallpaperModel.getImgWallpaperStandard());

        findViewById(R.id.btn_select_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetWallpaper();
            }
        });
    }

    private void onSetWallpaper() {
        try {
            // setResource decodes the drawable and replaces the system wallpaper. It throws
            // IOException on failure, which is shown as a toast instead of ending the activity.
            WallpaperManager.getInstance(this).setResource(mWallpaperModel.getImgWallpaperStandard());
            Toast.makeText(this, "Wallpaper has been set", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Set wallpaper fail", Toast.LENGTH_SHORT).show();
        }
    }
}
