/*
 * Holds a wallpaper id and an image resource id, set by either constructor or the setters; being
 * Serializable, it can be written by Java object serialization.
 */
package cyralia.com.vna.model;

import java.io.Serializable;

/**
 * One wallpaper: its row id and the drawable resource id of its image.
 */
public class WallpaperModel implements Serializable {
    private int idWallpaper;
    private int imgWallpaperStandard;

    /**
     * Leaves both ids at 0 until the setters fill them.
     */
    public WallpaperModel() {
    }

    public WallpaperModel(int idWallpaper, int imgWallpaperStandard) {
        this.idWallpaper = idWallpaper;
        this.imgWallpaperStandard = imgWallpaperStandard;
    }

    public void setIdWallpaper(int idWallpaper) {
        this.idWallpaper = idWallpaper;
    }

    public int getImgWallpaperStandard() {
        return imgWallpaperStandard;
    }

    public void setImgWallpaperStandard(int imgWallpaperStandard) {
        this.imgWallpaperStandard = imgWallpaperStandard;
    }
}
