/*
 * Shows three face icons, lets the user pick one, displays a matching tip and records the choice
 * as a Feeling. The layout is inflated once in the constructor. Each icon's click listener marks
 * that icon selected, rewrites the tip and stores the feeling, and getFeeling returns the stored
 * choice as an integer. The neutral icon starts selected.
 */
package ren.qiutu.app.view;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yabotiyu.ybty.R;

@Keep
public class Feedback extends LinearLayout {
    private OnItemSelectedListener listener;
    private Feeling feeling;
    private LinearLayout group;

    public Feedback(Context context) {
        this(context, null);

    }

    public Feedback(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public Feedback(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Inflating with this as root attaches the layout's views directly to this LinearLayout,
        // so the lookups below search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_feedback, this);
        ImageView neutral = (ImageView) view.findViewById(R.id.neutral);
        ImageView satisfied = (ImageView) view.findViewById(R.id.satisfied);
        ImageView dissatisfied = (ImageView) view.findViewById(R.id.dissatisfied);
        // group must be assigned before the first setSelected call below, because that call
        // iterates over its children.
        group = (LinearLayout) view.findViewById(R.id.group);
        TextView tip = (TextView) view.findViewById(R.id.tip);
        //初始化，default为选中
        setSelected(neutral);
        feeling = Feeling.NORMAL;
        tip.setText("感觉还可以！");
        //添加监听
        neutral.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setSelected(v);
                tip.setText("感觉还可以！");
                feeling = Feeling.NORMAL;
            }
        });
        satisfied.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setSelected(v);
                tip.setText("太轻松了，求虐！");
                feeling = Feeling.GOOD;
            }
        });
        dissatisfied.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setSelected(v);
                tip.setText("好累啊，求饶！");
                feeling = Feeling.BAD;

            }
        });


    }

    /**
     * 设置选中
     */
    private void setSelected(View v) {


        // Every child of group is cleared first, so v ends up the only selected child when it
        // belongs to the group.
        for (int i = 0; i < group.getChildCount(); ++i) {
            View view = group.getChildAt(i);
            view.setSelected(false);
        }
        v.setSelected(true);


    }

    /**
     * 自定义监听
     */
    public interface OnItemSelectedListener {
        void onItemSelected(View view);
    }

    /**
     * 获取当前绑定的feeling值
     */
    public int getFeeling() {
        // Returns 1, 0 or -1. init sets feeling to NORMAL, so there is a value before any click.
        return feeling.getValue();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

}
