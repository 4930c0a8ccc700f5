/*
 * Text field with two modes: display mode shows a TextView, and edit mode shows an EditText with
 * focus and the soft keyboard. setContent writes the same text to both views, while getContent
 * reads only the EditText. Tapping the text in display mode switches to edit mode and reports true
 * to the listener. init leaves the box in display mode.
 */
package ren.qiutu.app.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yabotiyu.ybty.R;

public class InputBox extends FrameLayout {
    private TextView hint;
    private EditText input;
    private OnEditStatusChangeListener listener;

    public InputBox(@NonNull Context context) {
        this(context, null);
    }

    public InputBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputBox(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_input_box, this);
        hint = (TextView) view.findViewById(R.id.hint);
        input = (EditText) view.findViewById(R.id.input);

        // The listener is called without a null check, so it must be set before the text can be
        // tapped.
        hint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterEditMode();
                listener.onEditStatusChanged(true);
            }
        });

        enterDisplayMode();
    }

    public void enterEditMode() {
        hint.setVisibility(GONE);
        input.setVisibility(VISIBLE);
        // The EditText is made focusable first because requestFocus does not give focus to a view
        // that is not focusable.
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        // Puts the cursor after the last character: for "abc" the selection is 3.
        input.setSelection(input.getText().toString().length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it opens the keyboard when the
        // keyboard is hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setEditMode(String text) {
        // The text is set before entering edit mode, so the cursor lands at the end of the new
        // text.
        this.setContent(text);
        this.enterEditMode();
    }

    public void enterDisplayMode() {
        hint.setVisibility(VISIBLE);
        input.setVisibility(GONE);
    }

    public void setDisplayMode(String text) {
        this.setContent(text);
        this.enterDisplayMode();
    }

    public String getContent() {
        // Leading and trailing whitespace is removed: "  run  " comes back as "run".
        return input.getText().toString().trim();
    }

    public void setContent(String text) {
        hint.setText(text);
        input.setText(text);
    }

    public void setOnEditStatusChangeListener(OnEditStatusChangeListener listener) {
        this.listener = listener;
    }

    public interface OnEditStatusChangeListener {
        void onEditStatusChanged(boolean editMode);
    }
}
