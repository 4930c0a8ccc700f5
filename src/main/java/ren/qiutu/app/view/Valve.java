/*
 * Number stepper: holding the increase or decrease icon changes a float value by a fixed
 * increment, and the change repeats while the finger stays down, within a minimum and a maximum. A
 * touch on either icon starts a single-thread scheduled executor that sends a message every 150
 * ms. The handler applies each step, and showValue notifies the listener and redraws the text.
 * Styled attributes set the icons, unit, increment, bounds, starting value and whether one decimal
 * place is shown.
 */
package ren.qiutu.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yabotiyu.ybty.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@Keep
public class Valve extends LinearLayout {
    private float increment = 1f;
    private float currentValue = 1f;
    private float minValue = 1f;
    private float maxValue = 100f;
    private ScheduledExecutorService scheduledExecutor;
    private ImageView increase;
    private ImageView decrease;
    private TextView value;
    private boolean isFloat;
    private OnValueChangedListener mListener;
    private String unit = "";
    /**
     * The handler is bound to the thread that builds the view, so every step and listener call
     * runs there and not on the executor's thread. msg.what holds the pressed icon's view id.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.increase:
                    // The bound is tested before each step, so stepping stops once the value
                    // reaches it: from 1 with increment 3 and max 10 the values go 4, 7, 10, then
                    // stay. At a bound showValue is not called, so the listener is not notified.
                    if (currentValue < maxValue) {
                        currentValue += increment;
                        showValue();
                    }
                    break;
                case R.id.decrease:
                    if (currentValue > minValue) {
                        currentValue -= increment;
                        showValue();
                    }
                    break;
            }

        }
    };

    public Valve(Context context) {
        super(context);
        init(context);
    }

    public Valve(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs first because it finds the icon views that setImageDrawable uses below.
        init(context);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.Valve, 0, 0);

        try {
            Drawable increaseIcon = a.getDrawable(R.styleable.Valve_valveIncreaseIcon);
            increase.setImageDrawable(increaseIcon);
            Drawable decreaseIcon = a.getDrawable(R.styleable.Valve_valveDecreaseIcon);
            decrease.setImageDrawable(decreaseIcon);
            unit = a.getString(R.styleable.Valve_valveUnit);
            increment = a.getFloat(R.styleable.Valve_valveIncrement, 1f);
            minValue = a.getFloat(R.styleable.Valve_valveMin, 1f);
            // Without the attribute, the max keeps the field default of 100.
            maxValue = a.getFloat(R.styleable.Valve_valveMax, 100f);
            currentValue = a.getFloat(R.styleable.Valve_valveDefaultValue, 1f);
            isFloat = a.getBoolean(R.styleable.Valve_valveIsFloat, false);
            showValue();
        } finally {
            // The TypedArray is recycled even if reading an attribute throws.
            a.recycle();
        }
    }

    public Valve(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_valve, this);
        increase = (ImageView) view.findViewById(R.id.increase);
        decrease = (ImageView) view.findViewById(R.id.decrease);
        value = (TextView) view.findViewById(R.id.value);

        OnTouchListener touchListener = (View v, MotionEvent event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                updateAddOrSubtract(v.getId());
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                stopAddOrSubtract();
            }
            // Consuming the down event is what lets the later up or cancel event reach this
            // listener and stop the repetition.
            return true;
        };

        increase.setOnTouchListener(touchListener);
        decrease.setOnTouchListener(touchListener);
        showValue();
    }

    /**
     * 停止
     */
    private void stopAddOrSubtract() {
        // shutdownNow cancels the periodic task, and clearing the field makes a second stop do
        // nothing. Messages already sent to the handler are still applied.
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }

    /**
     * 更新
     */
    private void updateAddOrSubtract(int id) {
        // A new executor is made for each press, and the id is captured so the handler knows which
        // way to step.
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        //第二个参数为首次执行的延时时间，第三个参数为定时执行的间隔时间
        //延时0s，每150ms执行一次
        scheduledExecutor.scheduleWithFixedDelay(
                new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = id;
                        handler.sendMessage(message);
                    }
                }, 0, 150,
                TimeUnit.MILLISECONDS);
    }


    public void setCurrentValue(float currentValue) {
        // The value is stored without checking minValue or maxValue, and the listener fires even
        // if the value did not change.
        this.currentValue = currentValue;
        showValue();
    }

    public void setCurrentValue(float currentValue, String unit) {
        this.setUnit(unit);
        this.currentValue = currentValue;
        showValue();
    }

    public void setUnit(String unit) {
        // The unit is only stored; the text shows it at the next showValue.
        this.unit = unit;
    }

    /**
     * 显示该值
     */
    private void showValue() {
        if (mListener != null) {
            mListener.onValueChanged(currentValue);
        }

        String content = formatValue();
        value.setText(content);
    }

    /**
     * format the value according to units
     * @return value with units
     */
    @NonNull
    private String formatValue() {
        String content;

        if (isFloat) {
            // Shows one decimal place with half-up rounding, so 2.25 shows as "2.3".
            DecimalFormat df = new DecimalFormat("0.0");
            df.setRoundingMode(RoundingMode.HALF_UP);
            content = df.format(currentValue) + unit;
        } else {
            // The cast truncates, so 4.7 shows as "4", followed by the unit.
            content = (int) currentValue + unit;
        }
        return content;
    }

    /**
     * 设置监听
     */
    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.mListener = listener;
    }

    //自定义监听
    public interface OnValueChangedListener {
        void onValueChanged(float value);
    }

}
