/*
 * Backs a single-choice list of background music for a RecyclerView. Row 0 is a fixed default
 * entry and rows 1..n show the given audio items, so each adapter position is the list index plus
 * one. The constructor turns a file URL into the initial selection. Clicking a row's radio button
 * records its position and rebinds every row so only one stays checked. getSelectedAudio maps the
 * choice back to an Audio, or to null for the default row.
 */
package ren.qiutu.app.workouts;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yabotiyu.ybty.R;

import java.util.ArrayList;

import ren.qiutu.app.data.bean.Audio;

public class MusicSelectAdapter extends RecyclerView.Adapter<MusicSelectAdapter.MusicViewHolder> {

    private static final int DEFAULT_POSITION = 0;
    private ArrayList<Audio> musics;
    // Position 0 is the default music; audio items start at position 1.
    private int selectedPosition = DEFAULT_POSITION;

    /**
     * Scans every item without stopping, so if several items share defaultSelected's URL the last
     * one wins. With no match, or with a null argument, the default row stays selected. Example: a
     * match at index 2 selects position 3.
     */
    public MusicSelectAdapter(ArrayList<Audio> musics, String defaultSelected) {
        this.musics = musics;
        if (defaultSelected != null) {
            for (int i = 0; i < musics.size(); i++) {
                if (musics.get(i).getFileUrl().equals(defaultSelected)) {
                    selectedPosition = i + 1;
                }
            }
        }
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_select_music, parent, false);
        return new MusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MusicViewHolder holder, int position) {
        if (position == DEFAULT_POSITION) {
            String defaultMusic = holder.radioButton.getContext().getString(R.string.default_music);
            holder.radioButton.setText(defaultMusic);
        } else {
            // Subtracts one to skip the default row, so position 1 reads musics.get(0).
            Audio music = musics.get(holder.getAdapterPosition() - 1);
            holder.radioButton.setText(music.getTitle());
        }
        holder.radioButton.setChecked(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return musics.size() + 1;
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder {
        AppCompatRadioButton radioButton;

        public MusicViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radioButton);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getAdapterPosition();
                    notifyItemRangeChanged(0, musics.size() + 1);
                }
            });
        }
    }

    public Audio getSelectedAudio() {
        return selectedPosition == DEFAULT_POSITION ? null : musics.get(selectedPosition - 1);
    }
}
