/*
 * Lists training records from a Realm query, or shows one empty-state row when the query has none.
 * getItemCount and getItemViewType both check for an empty result. In that case the count is 1 and
 * the type is TYPE_EMPTY, so a placeholder is inflated and onBindViewHolder skips it. Each real
 * row shows a series icon, name, volume, minutes, calories and date, and sends taps and long
 * presses to the ItemClickListener. The row handlers call the listener with no null check, so
 * setOnItemClickListener must be called before rows can be tapped.
 */
package ren.qiutu.app.statistics;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yabotiyu.ybty.R;

import io.realm.RealmResults;

import ren.qiutu.app.TrainingRecord;
import ren.qiutu.app.ActionMapper;
import ren.qiutu.app.data.bean.ExerciseMode;

public class TrainingRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 1;

    public static final int TYPE_EMPTY = 0;

    /**
     * The results are read directly on every count, type and bind call.
     */
    private RealmResults<TrainingRecord> records;

    /**
     * This is null until setOnItemClickListener is called; the row handlers dereference it.
     */
    private ItemClickListener listener;

    public TrainingRecordAdapter(RealmResults<TrainingRecord> records) {
        this.records = records;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_EMPTY) {
            View view = inflater.inflate(R.layout.records_empty_view, parent, false);
            // The placeholder needs no fields, but RecyclerView.ViewHolder is abstract, so an
            // empty anonymous subclass is created.
            holder = new RecyclerView.ViewHolder(view) {
            };
        } else {
            holder = new TrainingViewHolder(inflater.inflate(R.layout.item_training_record, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Only real rows have a TrainingViewHolder; the empty-state holder falls through with
        // nothing to bind.
        if (vh instanceof TrainingViewHolder) {
            TrainingViewHolder holder = (TrainingViewHolder) vh;
            final TrainingRecord record = records.get(position);
            // Handlers are set again on every bind because a recycled holder may have shown a
            // different record. The final record captured here is the one a tap reports.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(record.getActionId());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(record, record.isWarmUp());
                    // The long press is consumed, so no click follows it.
                    return true;
                }
            });

            // For built-in records, the name gets an empty click handler. This makes the name
            // clickable, so a tap on it is consumed there and does not reach the row's click
            // handler.
            if (!record.isCustom()) {
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            Context context = holder.itemView.getContext();
            String minuteFormat = context.getString(R.string.minute_placeholder);
            // The minute placeholder string is filled with the record's minutes.
            holder.duration.setText(String.format(minuteFormat, record.getMinutes()));
            // The format is chosen the same way as in the diary list: repetitions for DYNAMIC mode
            // and duration otherwise. Both get reps, then set count.
            String format = record.getMode() == ExerciseMode.DYNAMIC.ordinal()
                    ? context.getString(R.string.volume_repetitions_f)
                    : context.getString(R.string.volume_duration_f);
            String volumeText
                    = String.format(format, record.getReps(), record.getSetCount());
            holder.volume.setText(volumeText);
            String caloriePlaceholder = context.getString(R.string.calorie_placeholder);
            holder.calorie.setText(String.format(caloriePlaceholder, record.getCalorie()));
            holder.name.setText(record.getName());
            holder.date.setText(record.getDate());
            holder.icon.setImageResource(getSetDrawable(record.getActionId()));
        }
    }

    /**
     * Maps a series id from 1 to 6 to its set drawable. For example, an action in series 3 gets
     * set3; any other series id gets the star icon.
     */
    @DrawableRes
    private int getSetDrawable(int actionId) {
        int drawableResId;
        switch (ActionMapper.getSeriesId(actionId)) {
            case 1:
                drawableResId = R.drawable.set1;
                break;
            case 2:
                drawableResId = R.drawable.set2;
                break;
            case 3:
                drawableResId = R.drawable.set3;
                break;
            case 4:
                drawableResId = R.drawable.set4;
                break;
            case 5:
                drawableResId = R.drawable.set5;
                break;
            case 6:
                drawableResId = R.drawable.set6;
                break;
            default:
                drawableResId = R.drawable.ic_star_white_48dp;
                break;
        }
        return drawableResId;
    }

    @Override
    public int getItemCount() {
        // With no records the count is 1, for the placeholder row; with 5 records it is 5.
        return records.size() == 0 ? 1 : records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the results are empty, never on the position.
        return records.size() == 0 ? TYPE_EMPTY : TYPE_ITEM;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the six row views once, so binding does not search the layout again.
     */
    public class TrainingViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;
        TextView volume;
        TextView duration;
        TextView calorie;
        TextView date;

        public TrainingViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            volume = (TextView) itemView.findViewById(R.id.volume);
            duration = (TextView) itemView.findViewById(R.id.duration);
            calorie = (TextView) itemView.findViewById(R.id.calorie);
            date = (TextView) itemView.findViewById(R.id.date);
        }
    }

    /**
     * A tap passes only the action id. A long press passes the whole record and its warm-up
     * mark.
     */
    public interface ItemClickListener {
        void onItemClick(int actionId);

        void onItemLongClick(TrainingRecord trainingRecord, boolean warmUp);
    }
}
