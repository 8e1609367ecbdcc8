package cyralia.com.vna.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cyralia.com.vna.model.WallpaperModel;
import cyralia.com.vna.sevenawallpaper.R;

import java.util.ArrayList;

/**
 * SQLite helper holding one table of wallpapers, each row an integer id and the drawable resource
 * name of its image, which stays the same when a build renumbers the resource ids.
 */
public class DataWallpaper extends SQLiteOpenHelper{
    // Database Version
    private static final int DATABASE_VERSION = 2;
    // Database Name
    private static final String DATABASE_NAME = "my_wallpaper";
    // Table Name
    private static final String TABLE_WALLPAPER = "wallpaper";
    // Column names
    private static final String WALLPAPER_ID = "id_wallpaper";
    private static final String WALLPAPER_IMG = "img_wallpaper";
    private Context mContext;

    /**
     * Version 2 is passed here; version 1 stored resource ids. Raising DATABASE_VERSION makes
     * onUpgrade drop and rebuild the table, losing every stored row.
     */
    public DataWallpaper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Runs only when the database file does not exist yet, so the table starts empty and
     * MainActivity seeds it through createWallpaperDefault.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Query to create table wallpaper
        db.execSQL("CREATE TABLE " + TABLE_WALLPAPER + "(" + WALLPAPER_ID + " INTEGER PRIMARY KEY," + WALLPAPER_IMG + " TEXT" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the table if it exists
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WALLPAPER);
        // Create table Again
        onCreate(db);
    }

    /**
     * Inserts one row holding only the image; the model's own id is not stored, so the row gets
     * the next rowid from SQLite.
     */
    public void addWallpaper(WallpaperModel wallpaperModel) {
        // Open database
        SQLiteDatabase db = this.getWritableDatabase();

        // Contains values to input
        ContentValues cv = new ContentValues(); // Values
        cv.put(WALLPAPER_IMG, mContext.getResources().getResourceEntryName(wallpaperModel.getImgWallpaperStandard()));

        // insert returns -1 on failure instead of throwing, and that result is ignored here.
        db.insert(TABLE_WALLPAPER, null, cv);
        db.close();
    }

    /**
     * Counts rows by loading the whole table into a cursor; 0 means the table is empty and still
     * needs its default rows.
     */
    public int countWallpaper() {
        int numCount;
        String sql = "SELECT *FROM " + TABLE_WALLPAPER;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(sql, null);
        numCount = cursor.getCount();
        cursor.close();

        return numCount;
    }

    /**
     * Reads every row in table order into models; an empty table gives an empty list, never null.
     */
    public ArrayList<WallpaperModel> getAllWallpaper() {
        int idWallpaper;
        int imgWallpaper;

        WallpaperModel itemWallpaper; // model of Wallpaper Item

        ArrayList<WallpaperModel> arrWallpaper = new ArrayList<>(); // list of wallpaper models

        String sql = "SELECT *FROM " + TABLE_WALLPAPER;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) { // Move to first row
            do {
                itemWallpaper = new WallpaperModel();

                // Column 0 is the id and column 1 the image, in the order of the CREATE TABLE
                // statement; reordering the columns breaks these reads.
                idWallpaper = Integer.parseInt(cursor.getString(0));
                // The image column holds the drawable's name, looked up in this build's ids.
                imgWallpaper = mContext.getResources().getIdentifier(cursor.getString(1), "drawable", mContext.getPackageName());

                // setting for wallpaper model
                itemWallpaper.setIdWallpaper(idWallpaper);
                itemWallpaper.setImgWallpaperStandard(imgWallpaper);

                // add wallpaper model to array list
                arrWallpaper.add(itemWallpaper);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return arrWallpaper;
    }

    /**
     * Seeds 24 rows, one per call, and each call opens and closes the database again; calling it
     * twice adds 24 more rows, since nothing checks for duplicates.
     */
    public void createWallpaperDefault() {
        addWallpaper(new WallpaperModel(1, R.drawable.wall_a_01));
        addWallpaper(new WallpaperModel(2, R.drawable.wall_a_02));
        addWallpaper(new WallpaperModel(3, R.drawable.wall_a_03));
        addWallpaper(new WallpaperModel(4, R.drawable.wall_a_04));
        addWallpaper(new WallpaperModel(5, R.drawable.wall_a_05));
        addWallpaper(new WallpaperModel(6, R.drawable.wall_a_06));
        addWallpaper(new WallpaperModel(7, R.drawable.wall_a_07));
        addWallpaper(new WallpaperModel(8, R.drawable.wall_a_08));
        addWallpaper(new WallpaperModel(9, R.drawable.wall_a_09));
        addWallpaper(new WallpaperModel(10, R.drawable.wall_a_10));
        addWallpaper(new WallpaperModel(11, R.drawable.wall_a_11));
        addWallpaper(new WallpaperModel(12, R.drawable.wall_a_12));
        addWallpaper(new WallpaperModel(13, R.drawable.wall_a_13));
        addWallpaper(new WallpaperModel(14, R.drawable.wall_a_14));
        addWallpaper(new WallpaperModel(15, R.drawable.wall_a_15));
        addWallpaper(new WallpaperModel(16, R.drawable.wall_a_16));
        addWallpaper(new WallpaperModel(17, R.drawable.wall_a_17));
        addWallpaper(new WallpaperModel(18, R.drawable.wall_a_18));
        addWallpaper(new WallpaperModel(19, R.drawable.wall_a_19));
        addWallpaper(new WallpaperModel(20, R.drawable.wall_a_20));
        addWallpaper(new WallpaperModel(21, R.drawable.wall_a_21));
        addWallpaper(new WallpaperModel(22, R.drawable.wall_a_22));
        addWallpaper(new WallpaperModel(23, R.drawable.wall_a_23));
        addWallpaper(new WallpaperModel(24, R.drawable.wall_a_24));
    }
}
