/*
 * Lets the user choose background music and a volume for one method, then stores both through
 * TrainingRealmRepository. newInstance packs the id, title, url and volume into arguments.
 * onCreate reads them back, and initViews shows the title, or a default label, with the seek bar
 * set to the volume out of MAX_VOLUME. Tapping the title opens SelectMusicDialog, asking for
 * storage read permission first when it is not held; after a grant, the permissionGranted flag
 * makes onResume open the picker. setMusic takes the picked track and replaces title and url, and
 * the save click stores them with the seek bar's progress.
 */
package ren.qiutu.app.workouts;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yabotiyu.ybty.R;

import io.realm.Realm;

import me.lanvitia.lib.base.BaseDialogFragment;

import ren.qiutu.app.data.TrainingRealmRepository;
import ren.qiutu.app.data.bean.TrainingMusic;

/**
 * 背景音乐设置对话框
 */
public class MusicSettingDialog extends BaseDialogFragment {

    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Set by a granted permission result and consumed in onResume, which opens the picker once and
     * clears it.
     */
    private boolean permissionGranted = false;

    /**
     * Upper end of the seek bar, so a saved volume is a progress between 0 and 100.
     */
    public static final int MAX_VOLUME = 100;
    public static final String ARG_URL = "MusicSettingDialog.URL";
    public static final String ARG_TITLE = "MusicSettingDialog.TITLE";
    public static final String ARG_VOLUME = "MusicSettingDialog.VOLUME";
    /**
     * Holds the value passed as methodId to newInstance; it is saved as the music id.
     */
    public static final String ARG_ID = "MusicSettingDialog.ID";

    @BindView(R.id.audioTitleView)
    TextView audioTitleView;
    @BindView(R.id.volumeSeeBar)
    AppCompatSeekBar volumeSeeBar;
    @BindView(R.id.saveButton)
    Button saveButton;

    /**
     * Current track; both title and url become null when setMusic receives null, which stands for
     * the default music.
     */
    private String url;
    private String title;
    private int volume;

    private int musicId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_music_setting, container);
        ButterKnife.bind(this, view);

        initViews();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here because onCreate runs before onCreateView, so initViews
        // sees them. An absent volume reads as 0.
        musicId = getArguments().getInt(ARG_ID);
        title = getArguments().getString(ARG_TITLE);
        url = getArguments().getString(ARG_URL);
        volume = getArguments().getInt(ARG_VOLUME);
    }

    private void initViews() {

            volumeSeeBar.setMax(MAX_VOLUME);
            // The seek bar clamps an out-of-range value to its bounds, so a stored 150 shows as
            // 100.
            volumeSeeBar.setProgress(volume);


        // A null or empty title falls back to the default_music string.
        if (!TextUtils.isEmpty(title)) {
            audioTitleView.setText(title);
        } else {
            audioTitleView.setText(getString(R.string.default_music));
        }
    }

    @OnClick({R.id.audioTitleView, R.id.saveButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveButton:
                // The saved volume is read from the seek bar at click time; the volume field only
                // seeded the bar.
                final TrainingRealmRepository trainingRealmRepository = new TrainingRealmRepository(Realm.getDefaultInstance());
                trainingRealmRepository.saveAudioWithVolume(musicId, title, url, volumeSeeBar.getProgress());
                dismiss();
                break;


            case R.id.audioTitleView:
                // Without permission the tap only sends the request; the picker opens later from
                // onResume once the grant has set permissionGranted.
                if (!hasStoragePermission()) {
                    requestStoragePermission();
                    return;
                }

                // 背景音乐选择列表
                SelectMusicDialog selectMusicDialog = SelectMusicDialog.newInstance(url);
                selectMusicDialog
                        .show(getFragmentManager(), selectMusicDialog.getClass().getSimpleName());
                break;

        }
    }

    private void requestStoragePermission() {

        // When a rationale should be shown, the toast appears before the request is sent. Below
        // API 23 no runtime request is made at all.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // 请授予读取设备存储权限，否则应用将无法正常工作。
            toast("请授予读取设备存储权限，否则应用将无法正常工作。");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, PERMISSION_REQUEST_CODE);
        }
    }

    private boolean hasStoragePermission() {
        // READ_EXTERNAL_STORAGE does not exist below API 16, so on those versions the permission
        // counts as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return true;
        }

        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // An empty result array, as from a cancelled request, is treated as a denial and
                // shows the same toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    permissionGranted = true;
                } else {

                    toast("请授予读取设备存储权限，否则应用将无法正常工作。");
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset after showing the picker, so later resumes do not open it again.
        if(permissionGranted) {
            // 背景音乐选择列表
            SelectMusicDialog selectMusicDialog = SelectMusicDialog.newInstance(url);
            selectMusicDialog
                    .show(getFragmentManager(), selectMusicDialog.getClass().getSimpleName());

            permissionGranted = false;
        }
    }


    /**
     * methodId is stored under ARG_ID and becomes musicId in onCreate.
     */
    public static MusicSettingDialog newInstance(int methodId, String title, String url, int volume) {
        MusicSettingDialog dialog = new MusicSettingDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, methodId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        args.putInt(ARG_VOLUME, volume);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Needs audioTitleView to be bound, so it must run after onCreateView. A null audio clears
     * title and url, and the next save stores them as null.
     */
    public void setMusic(TrainingMusic audio) {
        if (audio != null) {
            this.title = audio.getTitle();
            this.url = audio.getFileUrl();
            audioTitleView.setText(this.title);
        } else {
            this.title = null;
            this.url = null;
            audioTitleView.setText(getString(R.string.default_music));
        }
    }

}
