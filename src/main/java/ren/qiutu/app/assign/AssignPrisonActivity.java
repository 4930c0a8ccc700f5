/*
 * Shows a loading indicator while the presenter prepares data, then reveals the assigned prison
 * name and a next button that leads to the main screen. The presenter is created in onCreate after
 * view binding, so its callbacks can already use the bound views. It is released in onDestroy.
 */
package ren.qiutu.app.assign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yabotiyu.ybty.R;

import me.lanvitia.lib.base.AnalyseActivity;
import ren.qiutu.app.main.MainActivity;

public class AssignPrisonActivity extends AnalyseActivity implements AssignContract.AssignView {

    @BindView(R.id.loadingView)
    ContentLoadingProgressBar loadingView;

    @BindView(R.id.placeView)
    ImageView placeView;

    @BindView(R.id.assignPrisonText)
    TextView assignPrisonText;

    @BindView(R.id.next)
    ImageView next;

    private AssignPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_prison);
        ButterKnife.bind(this);
        // The activity acts as both the view and the Context from which the presenter reads assets
        // and preferences.
        presenter = new AssignPresenterImpl(this, this);
        presenter.start();
    }

    @Override
    public void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are removed instead of a
        // new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        // ContentLoadingProgressBar delays showing itself, so a very short load does not flash the
        // indicator.
        loadingView.show();
    }

    @Override
    public void hideLoading() {
        loadingView.hide();
    }

    @Override
    public void showError() {
        Toast.makeText(this,R.string.migration_error_prompt,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPrisonName(String name) {
        placeView.setVisibility(View.VISIBLE);
        next.setVisibility(View.VISIBLE);
        setPrisonText(name);
    }

    @OnClick(R.id.next)
    void onClick() {
        navigateToMain();
    }

    public void setPrisonText(String prisonName) {
        assignPrisonText.setVisibility(View.VISIBLE);
        String description = String.format(getString(R.string.assign_prison_desc), prisonName);
        SpannableString styledText = new SpannableString(description);
        int color = ContextCompat.getColor(this, R.color.deep_origin);
        // The coloured range runs from index 4 up to, but not including, the name length plus 6.
        // For a five-character name it covers indices 4 through 10 of the formatted text.
        styledText.setSpan(new ForegroundColorSpan(color), 4, prisonName.length() + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        assignPrisonText.setText(styledText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void onBackPressed() {
        // While the presenter reports an import in progress, Back is only logged and otherwise
        // ignored.
        if (!presenter.isImporting()) {
            super.onBackPressed();
        } else {
            Log.d(TAG, "onBackPressed: Migrating data!");
        }
    }
}
