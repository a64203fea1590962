/*
 * Feeds a RecyclerView from one mixed list in which each entry is either a native ad or a video
 * item. getItemViewType tells the two apart, onCreateViewHolder inflates the matching row layout,
 * and onBindViewHolder fills it. Tapping a video card opens VideoActivity with that video's ID,
 * thumbnail and title. The list reference is kept as given, not copied.
 */
package com.renlano.livetubechannels.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.renlano.livetubechannels.R;
import com.renlano.livetubechannels.VideoActivity;
import com.renlano.livetubechannels.model.VideoItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Object> items;
    private Activity activity;

    /**
     * One listener serves every card; the card's tag holds the position it was last bound to,
     * which picks the entry to open. The extra keys match the ones VideoActivity reads.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if(items.get(position) instanceof VideoItem) {
                Intent videoActivity = new Intent(activity, VideoActivity.class);
                videoActivity.putExtra("videoId", ((VideoItem)items.get(position)).getVideoId());
                videoActivity.putExtra("thumbNail", ((VideoItem)items.get(position)).getThumbnail());
                videoActivity.putExtra("title", ((VideoItem)items.get(position)).getTitle());
                activity.startActivity(videoActivity);
            }
        }
    };

    public VideoListAdapter(ArrayList<Object> items, Context context, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a native ad counts as type 0 and is later cast to VideoItem; for
        // the list [video, ad, video] the types are 0, 1, 0.
        if (items.get(position) instanceof UnifiedNativeAd) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) != 1) {
            VideoItem videoItem = (VideoItem) items.get(position);

            VideoViewHolder holds = (VideoViewHolder) holder;
            // String.valueOf turns a null title into the text "null" rather than failing.
            holds.getTitleView().setText(String.valueOf(videoItem.getTitle()));

            // fit scales the thumbnail to the image view's size, so Picasso waits until the view
            // has been laid out before loading.
            RequestCreator creator = Picasso.get().load(videoItem.getThumbnail());
            creator.fit();
            creator.into(holds.getThumbnailView());

            // The tag is reset on every bind because recycled cards move to new positions.
            holds.getCardView().setTag(position);
            holds.getCardView().setOnClickListener(itemClickListener);
        } else {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
            final UnifiedNativeAdView adView = ((NativeAdViewHolder) holder).getAdView();

            // The headline text is filled in before setNativeAd hands the ad to the view that
            // NativeAdViewHolder set up.
            TextView headlineView = (TextView) adView.getHeadlineView();
            headlineView.setText(nativeAd.getHeadline());
            adView.setNativeAd(nativeAd);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType != 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_holder, parent, false);
            return new VideoViewHolder(view);
        } else {
            View nativeAdLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_view_holder, parent, false);
            return new NativeAdViewHolder(nativeAdLayout);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
