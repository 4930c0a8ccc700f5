/*
 * Shows the home list: the series read from the local Realm repository, with an optional notice
 * card above them. The adapter and its backing list are created in onCreate and shared by
 * reference, so onCreateView refills that same list and notifies the adapter. A notice is fetched
 * from the server only when the application reports an expired session. The session is marked as
 * started once a notice arrives.
 */
package ren.qiutu.app.main.index;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yabotiyu.ybty.R;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;

import me.lanvitia.lib.base.AnalyseFragment;

import ren.qiutu.app.ApiClient;
import ren.qiutu.app.ApiError;
import ren.qiutu.app.BaseApplication;
import ren.qiutu.app.Course;
import ren.qiutu.app.NoticeService;
import ren.qiutu.app.ToastErrorSubscriber;
import ren.qiutu.app.data.TrainingRealmRepository;
import ren.qiutu.app.data.bean.Notice;

public class IndexFragment extends AnalyseFragment {
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    /**
     * The same list instance is handed to the adapter, so it must be cleared and refilled in
     * place, never replaced.
     */
    private ArrayList<Course> seriesList = new ArrayList<>();
    private TrainingRealmRepository seriesRepository;
    private NoticeCardAdapter adapter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before onCreateView, so the notice callback always has an adapter to
        // update.
        adapter = new NoticeCardAdapter(seriesList);

        BaseApplication app = (BaseApplication) getActivity().getApplication();
        if (app.isSessionExpired()) {
            loadNotice();
        }
    }

    private void loadNotice() {
        // The subscriber is given null in place of a context.
        ApiClient.create(NoticeService.class).getNotices().subscribe(new ToastErrorSubscriber<Notice>(null) {
            @Override public void onNext(Notice notice) {
                onNoticeLoaded(notice);
            }

            public void onNoticeLoaded(Notice notice) {
                // A NULL type means there is no notice to show; the session is marked as started
                // either way.
                if (notice.getType() != Notice.Type.NULL) {
                    adapter.showNotice(notice);
                }

                resetAppNotice();
            }

            @Override public boolean onApiError(ApiError apiError) {
                apiError.printStackTrace();
                return false;
            }

            @Override public boolean onIoError(IOException ioError) {
                ioError.printStackTrace();
                return false;
            }
        });
    }

    private void resetAppNotice() {
        Activity activity = getActivity();
        // The response can arrive after the fragment has detached, when getActivity returns null,
        // and then the session is not marked.
        if (activity != null) {
            ((BaseApplication) activity.getApplication()).markSessionStarted();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        seriesRepository = new TrainingRealmRepository(Realm.getDefaultInstance());
        // Clearing first keeps a recreated view from listing each series twice.
        seriesList.clear();
        seriesList.addAll(seriesRepository.getSeriesList());
        adapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        seriesRepository.close();
    }
}
