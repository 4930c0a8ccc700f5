/*
 * Lays out a two-section list: a title row, one row per banner AudioInfo, a second title row, then
 * one row per Course. getItemViewType decides the row kind from the position and the two list
 * sizes alone. getDataPosition maps a row position back to an index in the matching list. Clicks
 * on data rows reach the listener with the row kind and that list index, and the adapter keeps the
 * list references it was given and reads them on every call.
 */
package ren.qiutu.app.main.index;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yabotiyu.ybty.R;

import java.util.ArrayList;

import ren.qiutu.app.Course;
import ren.qiutu.app.data.bean.AudioInfo;

public class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public because listeners receive these values as viewType, which tells them which list the
     * index refers to.
     */
    public static final int TYPE_SUGGEST = 200;
    public static final int TYPE_SERIES = 300;
    /**
     * Private because title rows never reach the listener.
     */
    private static final int TYPE_TITLE = 100;
    private ArrayList<AudioInfo> banners;
    private ArrayList<Course> seriesList;
    private OnItemClickListener itemClickListener;

    public IndexAdapter(ArrayList<AudioInfo> banners, ArrayList<Course> seriesList) {
        this.banners = banners;
        this.seriesList = seriesList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case TYPE_TITLE:
                View titleView = inflater.inflate(R.layout.item_group_title, parent, false);
                holder = new TitleViewHolder(titleView);
                break;
            case TYPE_SUGGEST:
                View suggestView = inflater.inflate(R.layout.item_suggest_train, parent, false);
                holder = new SuggestViewHolder(suggestView);
                break;
            case TYPE_SERIES:
                View seriesView = inflater.inflate(R.layout.item_series, parent, false);
                holder = new SeriesViewHolder(seriesView);
                break;
            // An unknown type falls back to a series row.
            default:
                View defaultView = inflater.inflate(R.layout.item_series, parent, false);
                holder = new SeriesViewHolder(defaultView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            // Only row 0 and row banners.size()+1 get a title; a title row at any other position
            // would show an empty string.
            String title = "";
            title = position == 0 ? "推荐训练" : title;
            title = position == banners.size() + 1 ? "六艺十式" : title;
            ((TitleViewHolder) holder).titleText.setText(title);
        }

        if (holder instanceof SuggestViewHolder) {
            final int dataPosition = getDataPosition(position);

            final AudioInfo audioInfo = banners.get(dataPosition);
            SuggestViewHolder viewHolder = (SuggestViewHolder) holder;
            viewHolder.seriesText.setText(audioInfo.getTitle());
            // The method line shows getFileUrl, and the cover is loaded from getArtist parsed as a
            // URI.
            viewHolder.methodText.setText(audioInfo.getFileUrl());
            viewHolder.coverImage.setImageURI(Uri.parse(audioInfo.getArtist()));

            // The listener is attached at bind time, so one set after rows are bound only takes
            // effect when those rows are bound again.
            if (null != itemClickListener) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // dataPosition is captured at bind time, so the index reported is the one
                        // from this row's last bind.
                        itemClickListener.onItemClick(view, TYPE_SUGGEST, dataPosition);
                    }
                });
            }
        }

        if (holder instanceof SeriesViewHolder) {
            final int dataPosition = getDataPosition(position);

            final Course course = seriesList.get(dataPosition);
            SeriesViewHolder viewHolder = (SeriesViewHolder) holder;
            viewHolder.seriesText.setText(course.getName());
            viewHolder.coverImage.setImageURI(Uri.parse(course.getCoverUrl()));

            if (null != itemClickListener) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(view, TYPE_SERIES, dataPosition);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // there are two title for banner and series
        return banners.size() + seriesList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 banners, rows 0 and 4 are titles, rows 1 to 3 are suggestions and rows from 5 on
        // are series.
        if (position == 0 || position == banners.size() + 1) {
            return TYPE_TITLE;
        } else if (position > 0 && position <= banners.size()) {
            return TYPE_SUGGEST;
        } else if (position > banners.size() + 1 && position <= banners.size() + 2 + seriesList.size()) {
            return TYPE_SERIES;
        }

        // A position matching no branch falls back to the base type 0, which onCreateViewHolder
        // renders as a series row.
        return super.getItemViewType(position);
    }

    public int getDataPosition(int adapterPosition) {
        int dataPosition = 0;
        switch (getItemViewType(adapterPosition)) {
            case TYPE_SUGGEST:
                dataPosition = adapterPosition - 1;
                break;
            case TYPE_SERIES:
                // Subtracts the first title, the banners and the second title. Example: with 3
                // banners, row 6 gives 6 - 1 - 3 - 1 = 1, the second course.
                dataPosition = adapterPosition - 1 - banners.size() - 1;
                break;
        }

        // Title rows and unknown types give 0.
        return dataPosition;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * position is the index within the list named by viewType, not the adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int viewType, int position);
    }

    public class SuggestViewHolder extends RecyclerView.ViewHolder {
        TextView seriesText;
        TextView methodText;
        SimpleDraweeView coverImage;

        public SuggestViewHolder(View itemView) {
            super(itemView);

            seriesText = (TextView) itemView.findViewById(R.id.series);
            methodText = (TextView) itemView.findViewById(R.id.method);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.cover);
        }
    }

    public class SeriesViewHolder extends RecyclerView.ViewHolder {
        TextView seriesText;
        SimpleDraweeView coverImage;

        public SeriesViewHolder(View itemView) {
            super(itemView);

            seriesText = (TextView) itemView.findViewById(R.id.series);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.cover);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
