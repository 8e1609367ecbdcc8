/*
 * Binds a list of wallpaper models to grid items. onCreateViewHolder inflates item_main, and
 * onBindViewHolder puts the model's standard drawable into the item's ImageView. Each ViewHolder
 * forwards a click anywhere on its item view to the listener given through setClickListener,
 * passing the item's adapter position. The adapter keeps the caller's list itself, so getItemCount
 * reads that list's current size.
 */
package cyralia.com.vna.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cyralia.com.vna.model.WallpaperModel;
import cyralia.com.vna.sevenawallpaper.R;

import java.util.ArrayList;

/**
 * Grid adapter: each item shows the image of its wallpaper model and reports taps to the listener.
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<WallpaperModel> mArrWallpaper;
    /**
     * Stays null until setClickListener is called, and taps are ignored while it is null.
     */
    private ItemClickListener mClickListener;

    public MainAdapter(Context context, ArrayList<WallpaperModel> arrWallpaper) {
        this.mContext = context;
        this.mArrWallpaper = arrWallpaper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself, while passing
        // parent still lets the layout params of item_main's root apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mImgWallpaper.setImageResource(mArrWallpaper.get(position).getImgWallpaperStandard());
    }

    @Override
    public int getItemCount() {
        return mArrWallpaper.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mImgWallpaper;

        ViewHolder(View itemView) {
            super(itemView);
            mImgWallpaper = itemView.findViewById(R.id.img_item_wallpaper);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // getAdapterPosition is read at tap time, so it gives the item's current position
                // rather than the one it was bound at.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
