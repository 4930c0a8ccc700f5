/*
 * Shows the audio tracks returned by AudioLoader in a list and reports the user's choice to the
 * host activity. newInstance stores the currently selected url, and setupAudioList hands it to
 * MusicSelectAdapter together with the loaded tracks. onAttach requires the attaching context to
 * implement OnAudioSelectedListener. The OK click passes the adapter's selected audio, which may
 * be null, to onSaveAudio, records an analytics event only when a track was chosen, then
 * dismisses.
 */
package ren.qiutu.app.workouts;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yabotiyu.ybty.R;

import java.util.ArrayList;

import me.lanvitia.lib.base.BaseDialogFragment;

import ren.qiutu.app.Analytics;
import ren.qiutu.app.data.AudioLoader;
import ren.qiutu.app.data.bean.Audio;

/**
 * 选择背景音乐列表
 */

public class SelectMusicDialog extends BaseDialogFragment {

    @BindView(R.id.audioList)
    RecyclerView audioList;
    @BindView(R.id.cancel_button)
    TextView cancelButton;
    @BindView(R.id.ok_button)
    TextView okButton;

    private static final String ARG_SELECTED_MUSIC_URL = "selectedMusicUrl";

    /**
     * The host activity, set in onAttach; it is the only receiver of the chosen track.
     */
    private OnAudioSelectedListener listener;

    private MusicSelectAdapter adapter;

    public static SelectMusicDialog newInstance(String selectedUrl) {
        SelectMusicDialog dialog = new SelectMusicDialog();
        Bundle args = new Bundle();
        args.putString(ARG_SELECTED_MUSIC_URL, selectedUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_music, container);
        ButterKnife.bind(this, view);

        setupAudioList(view);

        return view;
    }

    private void setupAudioList(View view) {
        ArrayList<Audio> audios = AudioLoader.loadAudios(view.getContext());

        // May be null, for example when the music dialog passes a url that setMusic had cleared.
        String selectedUrl = getArguments().getString(ARG_SELECTED_MUSIC_URL);
        adapter = new MusicSelectAdapter(audios, selectedUrl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());

        audioList.setLayoutManager(layoutManager);
        audioList.setAdapter(adapter);
    }

    @OnClick(R.id.cancel_button)
    public void dismissDialog() {
        dismiss();
    }

    @OnClick(R.id.ok_button)
    public void saveSetting() {
        // A null selection is still passed to the listener, so the host gets to handle the
        // no-track case as well.
        listener.onSaveAudio(adapter.getSelectedAudio());
        if (adapter.getSelectedAudio() != null) {
            // 已选择背景音乐
            Analytics.onEvent(getContext(), "set_bgm");
        }
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        setDialogSize(-2, 0.7f);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A context that does not implement the interface makes attaching fail at once, and
            // the message names that context.
            listener = (OnAudioSelectedListener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString() + " must implement Listener");
        }
    }

    /**
     * Implemented by the host activity; audio is null when no track is selected.
     */
    public interface OnAudioSelectedListener {
        void onSaveAudio(Audio audio);
    }
}
