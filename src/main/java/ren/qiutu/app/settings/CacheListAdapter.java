/*
 * Presents the cached action videos as an expandable list of six fixed groups, each with ten
 * children taken from the flat items list at index group × 10 + child. Group rows show a title and
 * an up or down arrow; child rows show the item title and a DownloadProgressView. The progress
 * view's callbacks are forwarded to the ItemActionListener given to setEventListener. Each
 * callback calls that listener directly, so it must be set before any row is tapped. Row views are
 * recycled through holder objects stored as the view's tag.
 */
package ren.qiutu.app.settings;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yabotiyu.ybty.R;

import java.util.ArrayList;

import me.lanvitia.lib.extension_view.DownloadProgressView;

import ren.qiutu.app.ActionDetail;

public class CacheListAdapter extends BaseExpandableListAdapter {
    /**
     * The order of this array fixes the group positions, and its length, six, is the group count.
     */
    private String[] groupTitles = {"俯卧撑", "深蹲",
            "引体向上", "举腿", "桥", "倒立撑"};
    /**
     * Needs at least groupCount × 10 entries in group order: getChild and getChildView index it
     * directly, so a shorter list throws on the missing rows.
     */
    private ArrayList<ActionDetail> items;
    /**
     * Receives every progress-view action from any row; set through setEventListener.
     */
    private ItemActionListener eventListener;

    /**
     * The adapter keeps this very list, so later changes to it show once the list view is
     * notified.
     */
    public CacheListAdapter(ArrayList<ActionDetail> itemList) {
        items = itemList;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is fixed and does not depend on how many items there are.
        return 10;// 每组动作10级
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Flattens the two positions, e.g. group 2, child 3 gives index 23.
        int position = groupPosition * 10 + childPosition;
        return items.get(position);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Only unique within its group, e.g. child 3 has id 3 in every group.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids let the list keep expansion state across data changes.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // The first use inflates the row and stores its holder as the tag; a recycled row reuses
        // that holder and skips the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_cache_subheadrers, parent, false);
            holder = new GroupHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // 设置指示图片
        if (isExpanded) {
            holder.indicator.setImageResource(R.drawable.ic_keyboard_arrow_up_grey_600_24dp);
        } else {
            holder.indicator.setImageResource(R.drawable.ic_keyboard_arrow_down_grey_700_24dp);
        }

        // 设置标题
        String title = groupTitles[groupPosition];
        holder.title.setText(title);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder holder;
        if (convertView == null) {
            // Same holder-in-tag recycling as the group rows.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_cache, parent, false);
            holder = new ChildHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.progressView = (DownloadProgressView) convertView.findViewById(R.id.progress_view);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // Same flattening as getChild, e.g. group 1, child 4 reads items[14].
        int position = groupPosition * 10 + childPosition;
        ActionDetail detail = items.get(position);
        final String title = detail.getTitle();
        holder.title.setText(title);

        // 事件

        final DownloadProgressView progressView = holder.progressView;

        // The id in the tag is how the listener tells which item the view belongs to.
        progressView.setTag(detail.getId());
        // Maps the view's states onto listener calls: resume goes to onRetryClick, complete to
        // onDeleteClick, and canRestart returns whatever onLongPress returns.
        progressView.setOnClickListener(new DownloadProgressView.ActionListener() {
            @Override
            public void onStart() {
                eventListener.onStartClick(progressView);
            }

            @Override
            public void onPause() {
                eventListener.onPauseClick(progressView);
            }

            @Override
            public void onResume() {
                eventListener.onRetryClick(progressView);
            }

            @Override
            public void onComplete() {
                eventListener.onDeleteClick(progressView);
            }

            @Override
            public boolean canRestart() {
                return eventListener.onLongPress(progressView);
            }
        });

        // 根据进度更新状态
        float progress = detail.getDownloadProgress();
        // Only a finished item (exactly 100 with a non-empty path) sets a state: the finished look
        // and a primary text colour. Any other progress leaves the view's current state (idle, or
        // a download under way) as it is; setStatus would act as a tap on the view. A row recycled
        // from a finished item is therefore not reused for one that is not: a new row is made.
        if (progress == 100f && !TextUtils.isEmpty(detail.getVideoPath())) {
            // Looked up from the parent's context each time the row is bound.
            int color = ContextCompat.getColor(parent.getContext(), R.color.primary_text);
            holder.title.setTextColor(color);
            holder.progressView.finishDownload();
        } else if (holder.progressView.getStatus() == DownloadProgressView.STATUS_FINISHED) {
            return getChildView(groupPosition, childPosition, isLastChild, null, parent);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable; the progress view handles taps instead.
        return false;
    }

    /**
     * Caches the group row's title and arrow views.
     */
    class GroupHolder {
        public TextView title;
        public ImageView indicator;
    }

    /**
     * Caches the child row's title and progress views.
     */
    class ChildHolder {
        public TextView title;
        public DownloadProgressView progressView;
    }

    public void setEventListener(ItemActionListener listener) {
        eventListener = listener;
    }

    /**
     * Each method receives the progress view that was acted on; its tag holds the item id.
     */
    public interface ItemActionListener {
        void onStartClick(DownloadProgressView progressView);

        void onPauseClick(DownloadProgressView progressView);

        void onRetryClick(DownloadProgressView progressView);

        void onDeleteClick(DownloadProgressView progressView);

        boolean onLongPress(DownloadProgressView progressView);
    }
}
