package ren.qiutu.app.settings;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

import ren.qiutu.app.Action;
import ren.qiutu.app.ActionDetail;
import ren.qiutu.app.ActionMapper;
import ren.qiutu.app.data.TrainingRealmRepository;

public class CacheLoader implements CacheContract.CacheSource {
    private TrainingRealmRepository repository = new TrainingRealmRepository();

    @Override
    public void loadCache() {
        ArrayList<Action> list = repository.getMethodList();

        Realm realm = repository.getRealm();

        for (Action action : list) {
            int id = action.getId();
            int mode = action.getMode().ordinal();
            String name = action.getName();

            // 格式化动作名称
            String title = formatTitle(mode, id, name);

            // 加载已经完成动作
            ActionDetail detail = repository.getActionDetail(id);

            // Each action gets its own transaction. A failure midway leaves earlier actions
            // already committed.
            realm.beginTransaction();

            // Actions with an existing detail count as fully cached. Those without one get a new
            // record starting at zero.
            if (detail != null) {
                detail.setDownloadProgress(100);
                detail.setSize(ActionDetail.FULL_SIZE);
            } else {
                // 创建新的记录
                detail = realm.createObject(ActionDetail.class);
                detail.setId(id);
                detail.setDownloadProgress(0);
                detail.setSize(0);
            }

            // Category and title are rewritten for both existing and new records, so titles follow
            // any change to the format.
            detail.setCategory(0);
            detail.setTitle(title);

            realm.commitTransaction();
        }

    }

    private String formatTitle(int mode, int id, String name) {
        String unit = ActionMapper.getUnit(mode);
        String prefix = ActionMapper.getPrefix(id);
        // Joins prefix, a full-width colon, the name and the unit, with no spaces.
        return prefix + "：" + name + unit;
    }

    @Override
    public ArrayList<ActionDetail> getItems() {
        return repository.getActionDetails();
    }

    /**
     * Deletes the action's cached video file and clears its path, so the item shows as not cached.
     */
    public void removeItem(int id) {
        ActionDetail detail = repository.getActionDetail(id);
        if (detail.getVideoPath() != null) { // none after a failed download
            new File(detail.getVideoPath()).delete();
        }
        repository.getRealm().beginTransaction();
        detail.setVideoPath(null);
        detail.setDownloadProgress(0);
        repository.getRealm().commitTransaction();
    }

    /**
     * Records a finished download of the action's video at path, keeping its title.
     */
    public void saveItem(int id, String path) {
        repository.saveVideo(id, repository.getActionDetail(id).getTitle(), path);
    }

    @Override
    public String getTitle(int position) {
        return ActionMapper.getName(repository.getMethod(position).getSeries());
    }
}
