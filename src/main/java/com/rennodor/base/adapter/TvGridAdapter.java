/*
 * Binds Response_TVList.ListData items to recycler_bloggrid cells, showing each item's title, date
 * and image. The storage icon comes from DatabaseManager.findRow with the key "data" and the
 * item's log number, and this lookup runs on every bind. The share button, the like button and the
 * whole cell each send the same arguments to one OnTvGridClickListener, which distinguishes them
 * by the view passed in.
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

public class TvGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Response_TVList.ListData> tvList;
    private Context context;
    private DatabaseManager store;
    public Gson gson;
    private OnTvGridClickListener listener;

    public TvGridAdapter(Context context, DatabaseManager store, ArrayList<Response_TVList.ListData> tvList, OnTvGridClickListener listener) {
        this.tvList = tvList;
        this.context = context;
        this.store = store;
        gson = new Gson();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list makes size() throw, and the catch turns that into zero cells.
        try {
            return tvList.size();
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
                // attachToRoot is false because RecyclerView attaches the cell itself.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_bloggrid, parent, false);
                return new TvGridViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof TvGridViewHolder) {
            TvGridViewHolder holder = ((TvGridViewHolder) viewHolder);

            holder.titleText.setText(Html.fromHtml(tvList.get(position).getTitle()).toString());
            // The date text is shown as supplied, with no parsing or formatting.
            holder.dateText.setText(tvList.get(position).getDate());

            // 섬네일 처리
            if (tvList.get(position).getImage() != null && !tvList.get(position).getImage().isEmpty()) {
                // A null or empty image hides the frame. Any other value is handed to Glide, which
                // first loads a half-size thumbnail request before the full image.
                holder.imageFrame.setVisibility(View.VISIBLE);

                // 글라이드 처리하기
                Glide.with(context).load(tvList.get(position).getImage()).thumbnail(0.5f).into(holder.thumbImage);

            } else {
                holder.imageFrame.setVisibility(View.GONE);
            }

            // findRow must return an object even when no row matches; its pidx is null in that
            // case, which selects the plain storage icon.
            if (this.store.findRow("data", tvList.get(position).getLogNo()).getPidx() == null) {
                holder.likeButton.setImageResource(R.mipmap.b_storage);
            } else {
                holder.likeButton.setImageResource(R.mipmap.b_storage_on);
            }

        }

    }

    /**
     * The holder's listeners are attached once and read the current adapter position when a click
     * happens, so a reused cell reports the item it now shows.
     */
    private class TvGridViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView dateText;
        private ImageView thumbImage;
        private FrameLayout imageFrame;
        private ImageView shareButton;
        private ImageView likeButton;

        public TvGridViewHolder(final View view) {
            super(view);

            titleText = (TextView) view.findViewById(R.id.title_text);
            thumbImage = (ImageView) view.findViewById(R.id.thumb_image);
            likeButton = (ImageView) view.findViewById(R.id.like_img);
            dateText = (TextView) view.findViewById(R.id.date_text);
            imageFrame = (FrameLayout) view.findViewById(R.id.image_frame);
            shareButton = (ImageView) view.findViewById(R.id.share_img);

            // 공유 버튼 클릭 시
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on a cell without a position, such as one being removed, are dropped
                    // so tvList.get never receives -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onItemClick(v, getAdapterPosition(), tvList.get(getAdapterPosition()));
                }
            });

            // 좋아요 버튼 클릭 시
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onItemClick(v, getAdapterPosition(), tvList.get(getAdapterPosition()));
                }
            });

            // 클릭 시
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onItemClick(v, getAdapterPosition(), tvList.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Receives the clicked view, its click-time position, and the ListData at that index.
     */
    public interface OnTvGridClickListener {
        void onItemClick(View view, int position, Response_TVList.ListData tvData);
    }
}
