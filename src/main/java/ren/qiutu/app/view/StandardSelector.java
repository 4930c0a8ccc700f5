/*
 * Lets the user step through four training standards with left and right arrows, shows each
 * standard's title and volume, and reports the chosen standard to a listener. setStandards must be
 * called first: it copies the list, which needs at least four entries, primes the two valves from
 * the free standard at index 3, and shows the requested standard. At index 3 the fixed volume text
 * is replaced by two valves. Each valve change is written into the free standard inside a Realm
 * transaction before the listener is told. The arrows, switchStandard and setStandards all share
 * the index field.
 */
package ren.qiutu.app.view;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yabotiyu.ybty.R;

import io.realm.Realm;

import java.util.ArrayList;

import ren.qiutu.app.Standard;
import ren.qiutu.app.data.bean.ExerciseMode;

@Keep
public class StandardSelector extends LinearLayout {
    /**
     * Position of the free standard in both titles and the standards list, and the last entry of
     * titles.
     */
    public static final int FREE_STANDARD_INDEX = 3;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private TextView standardName;
    private LinearLayout volume;
    private TextView volumeText;
    private Valve setCountValve;
    private Valve repCountValve;
    private LinearLayout freeStandardValves;

    private ArrayList<Standard> standards = new ArrayList<>();
    private ExerciseMode actionType;
    private OnStandardChangedListener listener;
    private String[] titles = new String[]{"初级标准", "中级标准", "高级标准", "自由训练",};
    /**
     * Zero-based position into titles and standards; each arrow changes it by one.
     */
    private int index = 0;

    public StandardSelector(Context context) {
        super(context);
        init();
    }

    public StandardSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StandardSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化方法
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_standard_selector, this);
        leftArrow = (ImageView) view.findViewById(R.id.leftArrow);
        rightArrow = (ImageView) view.findViewById(R.id.rightArrow);
        standardName = (TextView) view.findViewById(R.id.standardName);
        volume = (LinearLayout) view.findViewById(R.id.volume);
        volumeText = (TextView) view.findViewById(R.id.volumeText);
        freeStandardValves = (LinearLayout) view.findViewById(R.id.freeStandardValves);
        setCountValve = (Valve) view.findViewById(R.id.setCount);
        repCountValve = (Valve) view.findViewById(R.id.repCount);

        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bound is checked here. switchArrowEnabled disables the left arrow at 0 and
                // the right arrow at 3, and a disabled view does not fire its click listener.
                index--;
                switchStandard();
            }
        });
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                index++;
                switchStandard();
            }
        });
        setCountValve.setOnValueChangedListener(new Valve.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                // Without a listener, valve changes are neither saved nor reported.
                if (listener != null) {
                    Realm realm = Realm.getDefaultInstance();
                    Standard free = standards.get(FREE_STANDARD_INDEX);
                    realm.beginTransaction();
                    // The cast truncates, so 2.9 becomes 2. The setter sits inside the transaction,
                    // and the listener is called before realm.close().
                    free.setSetCount((int) value);
                    realm.commitTransaction();
                    listener.onStandardChanged(free);
                    realm.close();
                }
            }
        });
        repCountValve.setOnValueChangedListener(new Valve.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                if (listener != null) {
                    Realm realm = Realm.getDefaultInstance();
                    Standard free = standards.get(FREE_STANDARD_INDEX);
                    realm.beginTransaction();
                    // Same steps as the set-count handler, applied to the repetition count.
                    free.setRepCount((int) value);
                    realm.commitTransaction();
                    listener.onStandardChanged(free);
                    realm.close();
                }
            }
        });
    }

    /**
     * 切换标准的方法
     */
    private void switchStandard() {
        switchArrowEnabled();
        if (index == FREE_STANDARD_INDEX) {
            volume.setVisibility(GONE);
            freeStandardValves.setVisibility(VISIBLE);
        } else {
            volume.setVisibility(VISIBLE);
            freeStandardValves.setVisibility(GONE);
        }

        standardName.setText(titles[index]);

        // Titles and panel visibility change before this guard, so with fewer than four standards
        // the arrows still work but the volume text and the listener are skipped.
        if (standards == null || standards.size() < 0) return;
        if (standards.size() < 4) return;

        // Dynamic exercises show sets and reps, so 3 and 10 give "3组 10次". Other exercises show
        // only the rep count followed by "秒".
        if (actionType == ExerciseMode.DYNAMIC) {
            String rep = standards.get(index).getSetCount() + "组 " + standards.get(index).getRepCount() + "次";
            volumeText.setText(rep);
        } else {
            String rep = standards.get(index).getRepCount() + "秒";
            volumeText.setText(rep);
        }

        if (listener != null) {
            listener.onStandardChanged(standards.get(index));
        }
    }

    /**
     * 切换Arrow可用状态
     */
    private void switchArrowEnabled() {
        // Both arrows are enabled first, then the one pointing past an end is disabled: the left
        // arrow at index 0, the right arrow at index 3 (titles.length - 1).
        leftArrow.setEnabled(true);
        rightArrow.setEnabled(true);

        if (index == 0) leftArrow.setEnabled(false);
        if (index == titles.length - 1) rightArrow.setEnabled(false);
    }

    /**
     * 初始化显示
     */
    public void setStandards(ExerciseMode actionType, ArrayList<Standard> data, int currentStandard) {
        Log.i("index", "index:" + currentStandard);
        // currentStandard is 1-based: 1 selects index 0 and 4 the free standard. A value outside 1
        // to 4 makes titles[index] throw.
        index = currentStandard - 1;
        leftArrow.setClickable(true);
        rightArrow.setClickable(true);
        // The list is emptied and refilled, so the caller's list object is not kept. A list with
        // fewer than four items makes setFreeStandard throw on get(3).
        standards.clear();
        standards.addAll(data);
        this.actionType = actionType;
        // If a listener is already set, each setCurrentValue in setFreeStandard fires a valve
        // callback. The free standard is then written back to Realm and reported before
        // switchStandard reports the selected standard.
        setFreeStandard();
        switchStandard();


    }

    private void setFreeStandard() {
        Standard free = standards.get(FREE_STANDARD_INDEX);
        setCountValve.setCurrentValue(free.getSetCount());
        if (actionType == ExerciseMode.DYNAMIC) {
            repCountValve.setCurrentValue(free.getRepCount());
        } else {
            // Only this branch passes a unit string; the dynamic branch keeps the valve's current
            // unit.
            repCountValve.setCurrentValue(free.getRepCount(), "秒/组");
        }
    }

    public void setOnStandardChangedListener(OnStandardChangedListener listener) {
        this.listener = listener;
    }

    public interface OnStandardChangedListener {
        void onStandardChanged(Standard standard);
    }
}
