/*
 * Binds Response_DataBase items to recycler_bloglist rows in a RecyclerView. Each bind fills the
 * title and body as plain text, formats the date, shows or hides the thumbnail frame, and picks
 * the storage icon by looking up the item's pidx through DatabaseManager.findRow with the key
 * "data". Clicks on the row and on its like button both go to one OnDataClickListener, which tells
 * them apart by the view it receives. The adapter keeps the caller's list reference, so later
 * changes to that list need a matching notify call.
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
import com.rennodor.base.response.Response_DataBase;

import java.util.ArrayList;

public class DataListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Response_DataBase> posts;
    private DatabaseManager store;
    private Context context;
    public Gson gson;
    private OnDataClickListener listener;

    public DataListAdapter(Context context, DatabaseManager store, ArrayList<Response_DataBase> posts, OnDataClickListener listener) {
        this.posts = posts;
        this.context = context;
        this.store = store;
        this.listener = listener;
        gson = new Gson();
    }

    @Override
    public int getItemCount() {
        // A null list makes size() throw, and the catch reports zero rows instead.
        try {
            return posts.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, so onCreateViewHolder always inflates the same layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_bloglist, parent, false);
                return new DataViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof DataViewHolder) {
            DataViewHolder holder = ((DataViewHolder) viewHolder);

            // Html.fromHtml decodes markup and entities, and toString drops the styling spans, so
            // only plain text is shown.
            holder.titleText.setText(Html.fromHtml(posts.get(position).getPtitle()).toString());
            // Pdate is expected to hold epoch milliseconds as digits. For "0", formatDate returns
            // an empty string, so the date is blank. Non-numeric text makes parseLong throw, and
            // the catch shows the raw text instead.
            try {
                holder.dateText.setText(AppUtil.formatDate(Long.parseLong(posts.get(position).getPdate())));
            } catch (Exception e) {
                holder.dateText.setText(posts.get(position).getPdate());
            }
            holder.contentText.setText(Html.fromHtml(posts.get(position).getPcontent()).toString());

            // Any exception in this block, such as a null image count when an image is present,
            // hides the whole image frame.
            try {
                // 섬네일 처리
                if (posts.get(position).getPimage() != null && !posts.get(position).getPimage().isEmpty()) {
                    holder.imageFrame.setVisibility(View.VISIBLE);
                    // An empty count hides the badge; otherwise the count text is shown as given.
                    if (posts.get(position).getPimageCount().isEmpty()) {
                        holder.pictureCount.setVisibility(View.GONE);
                    } else {
                        holder.pictureCount.setVisibility(View.VISIBLE);
                        holder.pictureCount.setText(posts.get(position).getPimageCount());
                    }

                    // 글라이드 처리하기
                    Glide.with(context).load(posts.get(position).getPimage()).thumbnail(0.5f).into(holder.thumbImage);

                } else {
                    holder.imageFrame.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.imageFrame.setVisibility(View.GONE);
            }

            // This relies on findRow returning an object even when nothing matches; a null pidx on
            // that object means the item is not stored, so the empty storage icon is shown.
            if (this.store.findRow("data", posts.get(position).getPidx()).getPidx() == null) {
                holder.likeButton.setImageResource(R.mipmap.b_storage);
            } else {
                holder.likeButton.setImageResource(R.mipmap.b_storage_on);
            }
        }

    }

    /**
     * Views are looked up once per holder. The listeners read the position when the click happens
     * rather than capturing it at bind time, because holders are reused for other rows.
     */
    private class DataViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView dateText;
        private TextView contentText;
        private ImageView thumbImage;
        private FrameLayout imageFrame;
        private TextView pictureCount;
        private ImageView likeButton;

        public DataViewHolder(final View view) {
            super(view);

            titleText = (TextView) view.findViewById(R.id.title_text);
            thumbImage = (ImageView) view.findViewById(R.id.thumb_image);
            likeButton = (ImageView) view.findViewById(R.id.like_img);
            dateText = (TextView) view.findViewById(R.id.date_text);
            contentText = (TextView) view.findViewById(R.id.content_text);
            imageFrame = (FrameLayout) view.findViewById(R.id.image_frame);
            pictureCount = (TextView) view.findViewById(R.id.piccount_text);

            // 좋아요 버튼 클릭 시
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row that is being removed or refreshed reports NO_POSITION, which is -1;
                    // returning early keeps posts.get from receiving it.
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
     * Receives the clicked view, its adapter position at click time, and the list element at that
     * index.
     */
    public interface OnDataClickListener {
        void onItemClick(View view, int position, Response_DataBase post);
    }
}
