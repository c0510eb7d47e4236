/*
 * Shows Response_PostViewList items in recycler_bloglist rows, using each post's title, content,
 * add date and thumbnail. On every bind, the storage icon is set by passing the post's log number
 * to DatabaseManager.findRow with the key "data". The share button, the like button and the whole
 * row all report to one OnPostClickListener with identical arguments, so the listener must check
 * the view it receives to know which was hit.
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
import com.rennodor.base.AppUtil;
import com.rennodor.base.database.DatabaseManager;
import com.rennodor.base.response.Response_PostViewList;

import java.util.ArrayList;

public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Response_PostViewList> posts;
    private DatabaseManager store;
    private Context context;
    public Gson gson;
    private OnPostClickListener listener;

    public PostListAdapter(Context context, DatabaseManager store, ArrayList<Response_PostViewList> posts, OnPostClickListener listener) {
        this.posts = posts;
        this.context = context;
        this.store = store;
        this.listener = listener;
        gson = new Gson();
    }

    @Override
    public int getItemCount() {
        // If the list is null, size() throws and the catch reports zero rows.
        try {
            return posts.size();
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
                return new PostViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof PostViewHolder) {
            PostViewHolder holder = ((PostViewHolder) viewHolder);

            holder.titleText.setText(Html.fromHtml(posts.get(position).getTitle()).toString());
            // getAddDate must hold epoch milliseconds as digits. This call has no fallback, so
            // other text makes parseLong throw out of the bind. A value of "0" gives an empty
            // date.
            holder.dateText.setText(AppUtil.formatDate(Long.parseLong(posts.get(position).getAddDate())));
            holder.contentText.setText(Html.fromHtml(posts.get(position).getContent()).toString());

            // 섬네일 처리
            if (!posts.get(position).getThumbnailCount().equals("0")) {
                // The frame is shown for any count other than the exact text "0". This needs a
                // non-null count, because equals is called on the count itself.
                holder.imageFrame.setVisibility(View.VISIBLE);
                holder.pictureCount.setText("" + posts.get(position).getThumbnailCount());

                // 글라이드 처리하기
                try {
                    // If Glide throws while starting the load, the frame is hidden so the row
                    // shows no thumbnail.
                    Glide.with(context).load(posts.get(position).getThumbnailUrl()).thumbnail(0.5f).into(holder.thumbImage);
                } catch (Exception e) {
                    holder.imageFrame.setVisibility(View.GONE);
                }
            }
            else {
                holder.imageFrame.setVisibility(View.GONE);
            }

            // The post's log number is looked up under "data"; a result with a null pidx means the
            // post is not stored, and the plain storage icon is used.
            if (this.store.findRow("data", posts.get(position).getLogNo()).getPidx() == null) {
                holder.likeButton.setImageResource(R.mipmap.b_storage);
            } else {
                holder.likeButton.setImageResource(R.mipmap.b_storage_on);
            }
        }
    }

    /**
     * Listeners are attached once per holder, not in onBindViewHolder, so they must not capture a
     * bind-time position. A row being refreshed or removed has no position and ignores clicks.
     */
    private class PostViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView dateText;
        private TextView contentText;
        private ImageView thumbImage;
        private FrameLayout imageFrame;
        private TextView pictureCount;
        private ImageView shareButton;
        private ImageView likeButton;

        /**
         * Every view is looked up once here. Each of the three listeners below reads
         * getAdapterPosition when it fires.
         */
        public PostViewHolder(final View view) {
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
                    // A click while the row has no adapter position (-1) is ignored, so posts.get
                    // is never called with it.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onItemClick(v, getAdapterPosition(), posts.get(getAdapterPosition()));
                }
            });

            // 좋아요 버튼 클릭 시
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onItemClick(v, getAdapterPosition(), posts.get(getAdapterPosition()));
                }
            });

            // 클릭 시
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onItemClick(v, getAdapterPosition(), posts.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Receives the clicked view (share, like or the row), the click-time position, and the post at
     * that index.
     */
    public interface OnPostClickListener {
        void onItemClick(View view, int position, Response_PostViewList post);
    }
}
