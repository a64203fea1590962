/*
 * Holds one video row, looking up the card, title text and thumbnail image once at creation so
 * each bind can reuse them; the adapter tags and listens on the card and fills the other two.
 */
package com.renlano.livetubechannels.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renlano.livetubechannels.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    private CardView cardView;
    private TextView titleView;
    private ImageView thumbnailView;

    VideoViewHolder(View view){
        super(view);
        titleView = (TextView)view.findViewById(R.id.tv_title);
        thumbnailView = (ImageView)view.findViewById(R.id.iv_thumbnail);
        cardView = (CardView)view.findViewById(R.id.cardView);
    }

    public CardView getCardView() {
        return cardView;
    }

    public ImageView getThumbnailView() {
        return thumbnailView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
