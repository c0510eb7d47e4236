/*
 * Shows Response_TVList.ListData items in the same recycler_bloglist row layout used for posts.
 * The body text view is hidden and the picture count is not used. Each bind looks up the item's
 * log number through DatabaseManager.findRow with the key "data" to choose the storage icon.
 * Share, like and row clicks all go to one OnTvListClickListener with the same arguments, so the
 * listener must tell them apart by the view it receives.
 */
package com.rennodor.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.food.hottv16.R;
import com.google.gson.Gson;
import com.rennodor.base.database.DatabaseManager;
import com.rennodor.base.response.Response_TVList;

import java.util.ArrayList;

public class TvListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Response_TVList.ListData> items;
    private DatabaseManager store;
    private Context context;
    public Gson gson;
    private OnTvListClickListener listener;

    /**
     * The list passed as posts is kept by reference as items.
     */
    public TvListAdapter(Context context, DatabaseManager store, ArrayList<Response_TVList.ListData> posts, OnTvListClickListener listener) {
        this.items = posts;
        this.context = context;
        this.store = store;
        this.listener = listener;
        gson = new Gson();
    }

    @Override
    public int getItemCount() {
        try {
            // When items is null, size() throws and the catch reports zero rows.
            return items.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_bloglist, parent, false);
                return new TvListViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof TvListViewHolder) {
            TvListViewHolder holder = ((TvListViewHolder) viewHolder);

            holder.titleText.setText(Html.fromHtml(items.get(position).getTitle()).toString());
            // The date is shown exactly as the item supplies it.
            holder.dateText.setText(items.get(position).getDate());
            // INVISIBLE rather than GONE keeps the body's space in the shared layout, so rows keep
            // the same height whether or not they have content.
            holder.contentText.setVisibility(View.INVISIBLE);

            // 섬네일 처리
            if (items.get(position).getImage() != null && !items.get(position).getImage().isEmpty()) {
                holder.imageFrame.setVisibility(View.VISIBLE);
                // These items carry no picture count, so the badge is hidden whenever the image
                // frame is shown.
                holder.pictureCount.setVisibility(View.GONE);

                // 글라이드 처리하기
                Glide.with(context).load(items.get(position).getImage()).thumbnail(0.5f).into(holder.thumbImage);
            }
            else {
                // A null or empty image hides the whole frame.
                holder.imageFrame.setVisibility(View.GONE);
            }
            // A null pidx on the findRow result means the log number is not stored, which shows
            // the plain storage icon.
            if (this.store.findRow("data", items.get(position).getLogNo()).getPidx() == null) {
                holder.likeButton.setImageResource(R.mipmap.b_storage);
            } else {
                holder.likeButton.setImageResource(R.mipmap.b_storage_on);
            }
        }
    }

    /**
     * Listeners are attached once per holder and read the adapter position at click time, because
     * holders are reused for other rows.
     */
    private class TvListViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView dateText;
        private TextView contentText;
        private ImageView thumbImage;
        private FrameLayout imageFrame;
        private TextView pictureCount;
        private ImageView shareButton;
        private ImageView likeButton;

        public TvListViewHolder(final View view) {
            super(view);

            titleText = (TextView) view.findViewById(R.id.title_text);
            thumbImage = (ImageView) view.findViewById(R.id.thumb_image);
            likeButton = (ImageView) view.findViewById(R.id.like_img);
            dateText = (TextView) view.findViewById(R.id.date_text);
            contentText = (TextView) view.findViewById(R.id.content_text);
            imageFrame = (FrameLayout) view.findViewById(R.id.image_frame);
            pictureCount = (TextView) view.findViewById(R.id.piccount_text);
            shareButton = (ImageView) view.findViewById(R.id.share_img);

            // 공유 버튼 클릭 시
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on a row with no position, which is reported as -1, is ignored so
                    // items.get is not reached.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition()));
                }
            });

            // 좋아요 버튼 클릭 시
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition()));
                }
            });

            // 클릭 시
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Receives the clicked view (share, like or the row), the click-time position, and the item at
     * that index.
     */
    public interface OnTvListClickListener {
        void onItemClick(View view, int position, Response_TVList.ListData listData);
    }
}
