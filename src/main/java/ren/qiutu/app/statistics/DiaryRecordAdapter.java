/*
 * Shows training records as numbered rows in a RecyclerView, each with a name and a volume line.
 * onCreateViewHolder inflates a row and looks up its two text views once per holder.
 * onBindViewHolder fills those views from the record at the given position.
 */
package ren.qiutu.app.statistics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yabotiyu.ybty.R;

import java.util.ArrayList;

import ren.qiutu.app.TrainingRecord;
import ren.qiutu.app.data.bean.ExerciseMode;

public class DiaryRecordAdapter extends RecyclerView.Adapter<DiaryRecordAdapter.DiaryViewHolder> {

    private ArrayList<TrainingRecord> records;

    public DiaryRecordAdapter(ArrayList<TrainingRecord> records) {
        // The adapter keeps the caller's list itself, not a copy. Later binds and getItemCount
        // read whatever that list holds at the time.
        this.records = records;
    }

    @Override
    public DiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_diary_record, parent, false);
        return new DiaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiaryViewHolder holder, int position) {
        TrainingRecord record = records.get(position);
        Context context = holder.itemView.getContext();
        // The mode is compared with DYNAMIC's ordinal. Dynamic records use the repetitions format
        // and all others use the duration format; both formats receive reps and then set count.
        String format = record.getMode() == ExerciseMode.DYNAMIC.ordinal()
                ? context.getString(R.string.volume_repetitions_f)
                : context.getString(R.string.volume_duration_f);
        String volumeText
                = String.format(format, record.getReps(), record.getSetCount());
        holder.volumeView.setText(volumeText);
        // Numbering starts at 1, so position 0 shows "1） " followed by the name.
        holder.nameView.setText(position + 1 + "） " + record.getName());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class DiaryViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView volumeView;

        DiaryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_view);
            volumeView = (TextView) itemView.findViewById(R.id.volume_view);
        }
    }

}
