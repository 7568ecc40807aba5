/*
 * The grid holds one cell per picture in list, plus a trailing add cell while there are fewer than
 * selectMax. getItemViewType tells the two kinds apart by position alone. Binding sets every
 * view's state on both branches because cells are recycled between the kinds. The add tap goes to
 * the constructor's listener and a picture tap goes to the optional item listener. Delete is
 * handled here by removing from the shared list and posting the removal to the RecyclerView.
 * setList and setSelectMax trigger no redraw by themselves.
 */
package com.zm.colameet.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.zm.colameet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of the report form: the chosen pictures, each with a delete button, and while
 * fewer than selectMax are chosen an add tile after the last one. The caller's list is kept (not
 * copied), so deleting here also removes the picture from the caller's list.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * View type of the trailing add tile; TYPE_PICTURE marks every chosen picture.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    private LayoutInflater mInflater;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;
    /**
     * Held by reference. It starts empty, so before setList the grid shows only the add tile.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * The default cap is 9; once 9 pictures are held the add tile is no longer counted.
     */
    private int selectMax = 9;
    /**
     * One layout is inflated for both cell kinds; onBindViewHolder makes them differ.
     */
    private int layout;
    /**
     * Read at bind time to pick the add icon and whether pictures show the lock.
     */
    private int type;

    /**
     * 添加点击
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * @param layout cell layout with fiv, and optionally lock, iv_del and tv_duration
     * @param type   0 uses the release_01 add icon, any other value home2_11; 2 also shows the
     *               lock on pictures
     */
    public GridImageAdapter(Context context, int layout, int type, onAddPicClickListener mAddPicClickListener) {
        mInflater = LayoutInflater.from(context);
        this.layout = layout;
        this.type = type;
        this.mOnAddPicClickListener = mAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Kept as is; null counts as empty.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list != null ? list : new ArrayList<LocalMedia>();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // Example with selectMax 9: 3 pictures give 4 cells, the last being the add tile, while 9
        // pictures give 9 cells and no tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // list.size() is one past the last picture, which is the add tile. When the list is full
        // that position is not counted, so no tile appears.
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because both kinds share one layout.
        return new ViewHolder(mInflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.mImg.setImageResource(type == 0 ? R.mipmap.release_01 : R.mipmap.home2_11);
            holder.mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The extra views may be absent from the layout, so setVisibility skips nulls.
            setVisibility(holder.lock, View.GONE);
            // INVISIBLE rather than GONE hides the delete button but keeps its space in the
            // layout.
            setVisibility(holder.mIvDel, View.INVISIBLE);
            setVisibility(holder.tvDuration, View.GONE);
            // Only mImg reacts on the add tile. Clearing itemView stops a listener left from a
            // recycled picture cell from firing.
            holder.itemView.setOnClickListener(null);
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }

        // This undoes the add-tile branch, so a recycled add tile keeps no add listener.
        // setClickable(false) follows because setting even a null listener leaves the view
        // clickable.
        holder.mImg.setOnClickListener(null);
        holder.mImg.setClickable(false);
        holder.mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setVisibility(holder.lock, type == 2 ? View.VISIBLE : View.GONE);
        setVisibility(holder.mIvDel, View.VISIBLE);
        if (holder.mIvDel != null) {
            holder.mIvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time: rows may have moved since binding.
                    int index = holder.getAdapterPosition();
                    // The bounds check ignores a tap whose row is gone or being removed.
                    if (index != RecyclerView.NO_POSITION && index < list.size()) {
                        list.remove(index);
                        notifyItemRemoved(index);
                        // Example with selectMax 9: 5 pictures and the tile make 6 cells. Deleting
                        // index 1 leaves 4 pictures and the tile, and the range from 1 with count
                        // 4 rebinds the three shifted pictures and the tile.
                        notifyItemRangeChanged(index, list.size() + 1 - index);
                    }
                }
            });
        }

        // Safe to index here, because the add-tile position returned earlier.
        LocalMedia media = list.get(position);
        String path = mediaPath(media);
        // Audio is recognised by the chooser mode, video by its MIME type.
        boolean audio = media.getChooseModel() == PictureMimeType.ofAudio();
        boolean video = PictureMimeType.eqVideo(media.getMimeType());
        if (holder.tvDuration != null) {
            holder.tvDuration.setVisibility(audio || video ? View.VISIBLE : View.GONE);
            // The icon is set even while hidden: audio gets the audio icon, and everything else
            // the video icon.
            holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    audio ? R.drawable.picture_icon_audio : R.drawable.picture_icon_video, 0, 0, 0);
            holder.tvDuration.setText(DateUtils.formatDurationTime(media.getDuration()));
        }
        if (audio) {
            // Audio has no frame to decode, so a fixed placeholder drawable is shown instead.
            holder.mImg.setImageResource(R.drawable.picture_audio_placeholder);
        } else if (!TextUtils.isEmpty(path)) {
            Object source = path.startsWith("content://") && !media.isCut() && !media.isCompressed()
                    ? Uri.parse(path) : path;
            Glide.with(holder.itemView.getContext())
                    .load(source)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.app_color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.mImg);
        }

        // Like the delete button, this reads the position at click time and ignores NO_POSITION.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        mItemClickListener.onItemClick(index, v);
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * The file to show: the compressed one if any, else the cropped one, else the original.
     */
    private static String mediaPath(LocalMedia media) {
        // A flag without a path falls through to the next choice. For example, isCompressed with
        // an empty compress path and isCut with a cut path gives the cut path.
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (media.isCut() && !TextUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        return media.getPath();
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only mImg is used without a check; lock, mIvDel and tvDuration are null when the layout
         * lacks them.
         */
        ImageView mImg, lock, mIvDel;
        TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            lock = view.findViewById(R.id.lock);
            mIvDel = view.findViewById(R.id.iv_del);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }
}
