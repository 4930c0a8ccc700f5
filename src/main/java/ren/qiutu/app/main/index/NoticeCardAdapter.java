/*
 * Lists series cards from a shared Course list, optionally preceded by one notice card at position
 * 0. showNotice and hideNotice toggle noticeVisible. While it is set, getItemCount,
 * getItemViewType and getSeriesPosition all shift by one row. Tapping a series opens its workouts,
 * and tapping the notice's action button runs the notice's command and then hides the card. For a
 * command naming the red packet, it checks the installed Alipay app and its version before opening
 * the packet, and shows a hint otherwise.
 */
package ren.qiutu.app.main.index;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yabotiyu.ybty.R;

import java.util.ArrayList;

import ren.qiutu.app.AlipayHelper;
import ren.qiutu.app.AlipayUtils;
import ren.qiutu.app.Course;
import ren.qiutu.app.data.bean.Notice;
import ren.qiutu.app.workouts.SeriesWorkoutsActivity;

public class NoticeCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Compared part by part against the installed version in isAlipayUpToDate.
     */
    public static final String MIN_ALIPAY_VERSION = "10.0.15";
    private static final int TYPE_NOTICE = 100;
    private static final int TYPE_SERIES_CARD = 200;
    private ArrayList<Course> seriesList;
    /**
     * Kept after hideNotice; only noticeVisible decides whether the card is shown.
     */
    private Notice notice = null;
    private boolean noticeVisible = false;

    public NoticeCardAdapter(ArrayList<Course> seriesList) {
        this.seriesList = seriesList;
    }

    public void showNotice(Notice notice) {
        noticeVisible = true;

        this.notice = notice;
        // A full refresh is needed because showing the card shifts every series row down by one.
        notifyDataSetChanged();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_NOTICE) {
            View noticeView = inflater.inflate(R.layout.item_notice_card_layout, parent, false);
            holder = new NoticeCardHolder(noticeView);
        } else {
            View seriesView = inflater.inflate(R.layout.item_series, parent, false);
            holder = new SeriesHolder(seriesView);
        }

        return holder;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SeriesHolder) {
            final SeriesHolder seriesHolder = (SeriesHolder) holder;
            // getSeriesPosition removes the notice row's offset before the list is indexed.
            final Course course = seriesList.get(getSeriesPosition(position));
            seriesHolder.titleText.setText(course.getName());
            seriesHolder.sloganText.setText(course.getSlogan());
            seriesHolder.coverImage.setImageURI(Uri.parse(course.getCoverUrl()));

            seriesHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    SeriesWorkoutsActivity.start(seriesHolder.itemView.getContext(), course.getId(), course.getName());
                }
            });
        }

        if (holder instanceof NoticeCardHolder) {
            final NoticeCardHolder noticeHolder = (NoticeCardHolder) holder;
            // This row is bound only while noticeVisible is set, and only showNotice sets it, so
            // notice has been assigned by then.
            noticeHolder.titleText.setText(notice.getTitle());
            noticeHolder.contentText.setText(notice.getContent());
            noticeHolder.actionButton.setText(notice.getAction());

            noticeHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    hideNotice();
                }
            });

            noticeHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Context context = v.getContext();
                    handleNoticeAction(context);
                    // The card is hidden after the action whether or not the action did anything.
                    hideNotice();
                }
            });
        }
    }

    private void hideNotice() {
        noticeVisible = false;
        notifyDataSetChanged();
    }

    private void handleNoticeAction(Context context) {
        // Only COMMAND notices whose cmd contains the red-packet marker text do anything; for
        // every other type the button just closes the card.
        switch (notice.getType()) {
            case COMMAND:
                if (notice.getCmd().contains("吱口令红包")) {
                    claimRedPacket(context);
                }
                break;

            default:
                break;
        }
    }

    private void claimRedPacket(Context context) {
        // Three outcomes: Alipay not installed, installed but older than MIN_ALIPAY_VERSION, or
        // installed and current, which opens the red packet.
        if (AlipayUtils.isInstalled(context)) {
            if (isAlipayUpToDate(context)) {
                AlipayHelper.openRedPacket(context, "YOUR_ALIPAY_RED_PACKET_CODE");
            } else {
                AlipayHelper.showHint(context, "您的支付宝版本过旧，请更新后领取！", "立即更新");
            }
        } else {
            AlipayHelper.showHint(context, "您未安装支付宝，请安装后领取！", "立即安装");
        }
    }

    private boolean isAlipayUpToDate(Context context) {
        boolean upToDate = false;
        String alipayVersion = AlipayUtils.getVersionName(context);
        // split takes a regular expression, so the dot is escaped
        String[] alipayNumbers = alipayVersion.split("\\.");
        String[] minimumNumbers = MIN_ALIPAY_VERSION.split("\\.");
        // Only the parts both versions have are compared, so "10.0" against "10.0.15" counts as up
        // to date.
        int minimumLength = Math.min(alipayNumbers.length, minimumNumbers.length);
        try {
            for (int i = 0; i < minimumLength; i++) {
                int installed = Integer.parseInt(alipayNumbers[i]);
                int minimum = Integer.parseInt(minimumNumbers[i]);
                // Example: for an installed "10.0.9", the parts 10 and 0 match, then 9 < 15
                // returns false.
                if (installed < minimum) {
                    return upToDate;
                }
                // The first larger part settles it: "10.1.0" stops at 1 > 0 and counts as up to
                // date whatever its later parts are.
                if (installed > minimum) {
                    break;
                }
            }
        } catch (NumberFormatException e) {
            // a version part that is not a number is not treated as outdated
        }

        // Being equal on every compared part also counts as up to date.
        upToDate = true;

        return upToDate;
    }

    private int getSeriesPosition(int position) {
        int seriesPosition = position;
        // Example: with the notice shown, adapter position 2 maps to series index 1.
        if (noticeVisible) {
            seriesPosition -= 1;
        }
        return seriesPosition;
    }

    @Override public int getItemCount() {
        int count = seriesList.size();
        if (noticeVisible) {
            // The notice card adds one row ahead of the series.
            count += 1;
        }

        return count;
    }

    @Override public int getItemViewType(int position) {
        if (noticeVisible && position == 0) {
            return TYPE_NOTICE;
        }

        return TYPE_SERIES_CARD;
    }

    public class SeriesHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView sloganText;
        SimpleDraweeView coverImage;

        public SeriesHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.series);
            sloganText = (TextView) itemView.findViewById(R.id.slogan);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.cover);
        }
    }

    public class NoticeCardHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view as the inherited itemView.
         */
        public View itemView;
        public TextView titleText;
        public ImageView closeButton;
        public TextView contentText;
        public TextView actionButton;

        public NoticeCardHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            titleText = (TextView) this.itemView.findViewById(R.id.title);
            closeButton = (ImageView) this.itemView.findViewById(R.id.close_view);
            contentText = (TextView) this.itemView.findViewById(R.id.content);
            actionButton = (TextView) this.itemView.findViewById(R.id.button);
        }
    }
}
