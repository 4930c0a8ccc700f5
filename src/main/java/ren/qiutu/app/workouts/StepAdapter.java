/*
 * Lists Action items by name and cover image and opens the workout detail screen for the tapped
 * item. It reads from the list passed to its constructor, so the owner can change that list and
 * then notify the adapter.
 */
package ren.qiutu.app.workouts;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yabotiyu.ybty.R;

import java.util.ArrayList;

import ren.qiutu.app.Action;
import ren.qiutu.app.workouts.detail.WorkoutDetailActivity;

class StepAdapter extends RecyclerView.Adapter<StepAdapter.StepViewHolder> {

    private ArrayList<Action> steps;

    StepAdapter(ArrayList<Action> steps) {
        this.steps = steps;
    }

    @Override
    public StepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_step, parent, false);
        return new StepViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StepViewHolder holder, int position) {
        Action action = steps.get(holder.getAdapterPosition());
        holder.nameView.setText(action.getName());
        holder.coverView.setImageURI(Uri.parse(action.getCover()));

        // A new listener is set on every bind. It looks the action up again at click time, so the
        // id passed to WorkoutDetailActivity matches the row's current position rather than the
        // position it had when bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action action = steps.get(holder.getAdapterPosition());
                WorkoutDetailActivity.start(v.getContext(), action.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    class StepViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        SimpleDraweeView coverView;

        /**
         * Views are looked up once per holder, so each bind only sets data.
         */
        StepViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            coverView = itemView.findViewById(R.id.cover);
        }
    }
}
