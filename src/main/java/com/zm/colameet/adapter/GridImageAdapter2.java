/*
 * Shows picked media as a grid of cells with an extra add cell at the end while the count is under
 * selectMax. getItemCount reserves that slot and getItemViewType marks the slot at index
 * list.size() as TYPE_CAMERA. onBindViewHolder then binds either the add cell, whose tap goes to
 * onAddPicClickListener, or a media cell with a delete button, a duration label, a Glide thumbnail
 * and forwarded clicks. The adapter never removes items itself: delete taps only report an index,
 * so the owner must change the list and notify the adapter.
 */
package com.zm.colameet.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.zm.colameet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 发布动态-适配器
 */
public class GridImageAdapter2 extends RecyclerView.Adapter<GridImageAdapter2.ViewHolder> {
    public static final String TAG = "PictureSelector";
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    private onAddPicClickListener mOnAddPicClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Caps the number of media cells. With the default 9, a list of 3 gives 4 cells and a list of
     * 9 gives 9, with no add cell.
     */
    private int selectMax = 9;
    private int layout;
    /**
     * Chooses the add-cell icon (0 picks one icon, any other value the other); 2 also shows the
     * lock on media cells.
     */
    private int type = 0;
    protected GridImageAdapter2.OnItemClickListener mItemClickListener;
    protected GridImageAdapter2.OnItemLongClickListener mItemLongClickListener;
    private boolean isShowDelete = true;
    private onDeletePicListener mOnDeletePicListener;

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Stores the caller's list by reference, so later changes made by the caller are read on the
     * next bind and count.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    /**
     * Returns a new empty list instead of null, so callers can iterate without a null check.
     */
    public List<LocalMedia> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * 删除
     */
    public interface onDeletePicListener {
        void onDeletePicClick(int position);
    }

    public void setDeleteItemListener(onDeletePicListener deleteItemListener) {
        mOnDeletePicListener = deleteItemListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(GridImageAdapter2.OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public void setOnItemLongClickListener(GridImageAdapter2.OnItemLongClickListener l) {
        this.mItemLongClickListener = l;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, View v);
    }

    /**
     * 添加点击
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * The add listener is stored without a null check and called directly when the add cell is
     * tapped, so it must be non-null if that cell can be shown.
     */
    public GridImageAdapter2(Context context, int layout, int type, onAddPicClickListener mAddPicClickListener) {
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mAddPicClickListener;
        this.layout = layout;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the add cell only while below the cap. For example, 5 items
        // with selectMax 9 gives 6 cells, and the last one is position 5.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use the same layout; they differ only in how onBindViewHolder fills it.
        View view = mInflater.inflate(layout, parent, false);
        final ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    private boolean isShowAddItem(int position) {
        // The add cell sits right after the last item, so its position equals the list size.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        //未达到上限时，最后一项显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            if (type == 0) {
                viewHolder.mImg.setImageResource(R.mipmap.release_01);
            } else {
                viewHolder.mImg.setImageResource(R.mipmap.home2_11);
            }
            // Hides the lock so the add cell never shows it.
            viewHolder.lock.setVisibility(View.GONE);
            viewHolder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            // Uses INVISIBLE rather than GONE, so the delete icon keeps its space and the cell
            // size does not change.
            viewHolder.mIvDel.setVisibility(View.INVISIBLE);
        } else {
                if (type == 2) {
                    viewHolder.lock.setVisibility(View.VISIBLE);
                }
            if (isShowDelete()) {
                viewHolder.mIvDel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIvDel.setVisibility(View.INVISIBLE);
            }


            viewHolder.mIvDel.setOnClickListener(v -> {
                // The position is read at tap time, so it stays correct after earlier items are
                // removed.
                int index = viewHolder.getAdapterPosition();
                // 这里有时会返回-1造成数据下标越界,具体可参考getAdapterPosition()源码，
                // 通过源码分析应该是bindViewHolder()暂未绘制结束，导致该方法返回值为-1。
                if (index != RecyclerView.NO_POSITION && list.size() > index) {
                    if (mOnDeletePicListener != null) {
                        mOnDeletePicListener.onDeletePicClick(index);
                    }
                }
            });


            // If the item is null or has no path, the rest of the binding is skipped and the
            // image, duration and click listeners are not set for this cell.
            LocalMedia media = list.get(position);
            if (media == null || TextUtils.isEmpty(media.getPath())) {
                return;
            }
            // The chosen model is compared with the audio type below to decide on the audio
            // placeholder and icon.
            int mimeType = media.getChooseModel();

            final String path;
            // Picks the final image. A cut-only item uses the cut path, any compressed item uses
            // the compressed path, and otherwise the original path is used.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            Log.i(TAG, "原图地址::" + media.getPath());

            if (media.isCut()) {
                Log.i(TAG, "裁剪地址::" + media.getCutPath());
            }
            if (media.isCompressed()) {
                Log.i(TAG, "压缩地址::" + media.getCompressPath());
                // Integer division rounds down, so a 1500-byte file logs as 1k.
                Log.i(TAG, "压缩后文件大小::" + new File(media.getCompressPath()).length() / 1024 + "k");
            }
            if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                Log.i(TAG, "Android Q特有地址::" + media.getAndroidQToPath());
            }
            if (media.isOriginal()) {
                Log.i(TAG, "是否开启原图功能::" + true);
                Log.i(TAG, "开启原图功能后地址::" + media.getOriginalPath());
            }

            long duration = media.getDuration();
            // Shown for video mime types; audio forces it visible again just below.
            viewHolder.tvDuration.setVisibility(PictureMimeType.eqVideo(media.getMimeType()) ? View.VISIBLE : View.GONE);
            if (mimeType == PictureMimeType.ofAudio()) {
                viewHolder.tvDuration.setVisibility(View.VISIBLE);
                viewHolder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_audio,
                        0, 0, 0);
            } else {
                viewHolder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_video,
                        0, 0, 0);
            }
            viewHolder.tvDuration.setText(DateUtils.formatDurationTime(duration));
            if (mimeType == PictureMimeType.ofAudio()) {
                viewHolder.mImg.setImageResource(R.drawable.picture_audio_placeholder);
            } else {
                Glide.with(viewHolder.itemView.getContext())
                        .load(path.startsWith("content://") && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.mImg);
            }

            //itemView 的点击事件
            if (mItemLongClickListener != null) {
                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int adapterPosition = viewHolder.getAdapterPosition();
                        mItemLongClickListener.onItemLongClick(adapterPosition, v);
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            }

            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(v -> {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    mItemClickListener.onItemClick(adapterPosition, v);
                });
            }


        }
    }

    /**
     * Holds the image, lock, delete and duration views found in the inflated layout; the add cell
     * and media cells both use it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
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
