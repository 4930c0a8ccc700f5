package ren.qiutu.app.data;

import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.LocalDate;

import ren.qiutu.app.LongKeyRecord;
import ren.qiutu.app.StringKeyRecord;
import ren.qiutu.app.Action;
import ren.qiutu.app.Course;
import ren.qiutu.app.Standard;
import ren.qiutu.app.TrainingRecord;
import ren.qiutu.app.ActionDetail;
import ren.qiutu.app.ActionMapper;
import ren.qiutu.app.data.bean.TrainingMusic;
import ren.qiutu.app.data.bean.TrainingRecordDTO;

/**
 * Realm-backed TrainingDataStore. Every method goes through the single instance held in realm.
 */
public class TrainingRealmRepository implements TrainingDataStore {
    private Realm realm;

    public Realm getRealm() {
        return this.realm;
    }

    public TrainingRealmRepository() {
        this.realm = Realm.getDefaultInstance();
    }

    public TrainingRealmRepository(Realm realm) {
        this.realm = realm;
    }

    /**
     * Closes the held instance unless it is null or already closed. Nothing in this class opens
     * a new one afterwards.
     */
    @Override
    public void close() {
        if (this.realm != null && !this.realm.isClosed()) {
            this.realm.close();
        }
    }

    @Override
    public Course getSeries(int id) {
        return this.realm.where(Course.class).equalTo("id", id).findFirst();
    }

    @Override
    public ArrayList<Course> getSeriesList() {
        return new ArrayList<>(this.realm.where(Course.class).findAll());
    }

    @Override
    public Action getMethod(int id) {
        return this.realm.where(Action.class).equalTo("id", id).findFirst();
    }

    @Override
    public ArrayList<Action> getMethodList() {
        return new ArrayList<>(this.realm.where(Action.class).findAll());
    }

    @Override
    public ArrayList<Action> getMethodsInSeries(int series) {
        RealmResults<Action> results = this.realm.where(Action.class).equalTo("series", series).equalTo("enable", true).findAll().sort("id");
        return new ArrayList<>(results);
    }

    /**
     * Returns null, not an empty list, when there are no entries, so callers must check for null
     * before use.
     */
    @Override
    public ArrayList<String> getMoveImagePaths(int method) {
        RealmList<StringKeyRecord> images = getMoveImages(method);
        if (images.isEmpty()) {
            return null;
        }
        ArrayList<String> paths = new ArrayList<>();
        Iterator<StringKeyRecord> it = images.iterator();
        while (it.hasNext()) {
            String path = it.next().getValue();
            // one missing entry invalidates the whole list
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            paths.add(path);
        }
        return paths;
    }

    /**
     * Follows the same null rules as getMoveImagePaths: no entries, or one empty name, gives null.
     * Each name is appended to a fixed base address.
     */
    @Override
    public ArrayList<String> getMoveImageUrls(int method) {
        RealmList<StringKeyRecord> images = getMoveImages(method);
        if (images.isEmpty()) {
            return null;
        }
        ArrayList<String> names = new ArrayList<>();
        Iterator<StringKeyRecord> it = images.iterator();
        while (it.hasNext()) {
            String name = it.next().getKey();
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            names.add("http://res.app.example/image/training/" + name);
        }
        return names;
    }

    @Override
    public RealmList<StringKeyRecord> getMoveImages(int method) {
        return this.realm.where(Action.class).equalTo("id", method).findFirst().getImages();
    }

    /**
     * Writes fileList.get(i) into imageLists.get(i) by position, so fileList must follow the order
     * of the action's own list. Its size sets how many entries are written.
     */
    public void saveMoveImages(int method, ArrayList<String> fileList) {
        Action action = this.realm.where(Action.class).equalTo("id", method).findFirst();
        int listsize = fileList.size();
        this.realm.beginTransaction();
        RealmList<StringKeyRecord> imageLists = action.getImages();
        for (int i = 0; i < listsize; i++) {
            imageLists.get(i).setValue(fileList.get(i));
        }
        this.realm.commitTransaction();
    }

    @Override
    public ArrayList<Standard> getStandards(int method) {
        return new ArrayList<>(this.realm.where(Standard.class).equalTo("method", method).findAll().sort("level"));
    }

    @Override
    public RealmResults<TrainingRecord> queryTrainingRecords() {
        return this.realm.where(TrainingRecord.class).findAllSorted("date", Sort.DESCENDING);
    }

    /**
     * The window starts at the day's first millisecond and ends at its last, 23:59:59.999.
     */
    @Override
    public ArrayList<TrainingRecord> getRecordsOn(LocalDate date) {
        DateTime dateTime = date.toDateTimeAtStartOfDay();
        long start = dateTime.millisOfDay().withMinimumValue().getMillis();
        return new ArrayList<>(this.realm.where(TrainingRecord.class).between("date", start, dateTime.millisOfDay().withMaximumValue().getMillis()).findAllSorted("date", Sort.ASCENDING));
    }

    /**
     * Turns the millisecond value read from "duration" for that day into whole minutes. Example:
     * 150000 ms gives 2 because getStandardMinutes truncates, 30000 ms gives 1, and 0 gives 0.
     */
    @Override
    public long getDayDuration(LocalDate date) {
        DateTime dateTime = date.toDateTimeAtStartOfDay();
        long start = dateTime.millisOfDay().withMinimumValue().getMillis();
        long duration = this.realm.where(TrainingRecord.class).between("date", start, dateTime.millisOfDay().withMaximumValue().getMillis()).findAllSorted("date", Sort.DESCENDING).sum("duration").longValue();
        // any positive duration below one minute counts as one minute
        if (duration <= 0 || duration >= 60000) {
            return Duration.millis(duration).getStandardMinutes();
        }
        return 1;
    }

    /**
     * A null audioTitle or audioUrl is stored as an empty string, so these fields never receive null
     * from here.
     */
    @Override
    public void saveAudioWithVolume(int method, String audioTitle, String audioUrl, int volume) {
        if (audioTitle == null) {
            audioTitle = "";
        }
        if (audioUrl == null) {
            audioUrl = "";
        }
        Action action = getMethod(method);
        this.realm.beginTransaction();
        action.setMusicTitle(audioTitle);
        action.setMusicFileUrl(audioUrl);
        action.setMusicVolume(volume);
        this.realm.commitTransaction();
    }

    /**
     * Builds a new TrainingMusic from the action's stored fields on each call. Changing the
     * returned object does not touch the stored action.
     */
    @Override
    public TrainingMusic getMusic(int method) {
        Action action = getMethod(method);
        TrainingMusic music = new TrainingMusic();
        music.setTitle(action.getMusicTitle());
        music.setFileUrl(action.getMusicFileUrl());
        music.setVolume(action.getMusicVolume());
        return music;
    }

    /**
     * Records with a non-zero id keep their id. When there are no records at all, the first id is
     * 1.
     */
    @Override
    public void saveTrainingRecord(TrainingRecord record) {
        int id = 1;
        // assign an id to records that do not have one yet
        if (record.getId() == 0) {
            if (!this.realm.where(TrainingRecord.class).findAll().isEmpty()) {
                id = this.realm.where(TrainingRecord.class).max("id").intValue() + 1;
            }
            record.setId(id);
        }
        this.realm.beginTransaction();
        this.realm.copyToRealm(record);
        this.realm.commitTransaction();
    }

    @Override
    public TrainingRecord getTrainingRecord(long date) {
        return this.realm.where(TrainingRecord.class).equalTo("date", date).findFirst();
    }

    /**
     * Looks the record up by its exact date timestamp. When none matches, it throws before any
     * write, so nothing is changed.
     */
    @Override
    public void saveRecord(long date, boolean isWarmUp, int feeling) throws Exception {
        TrainingRecord record = getTrainingRecord(date);
        if (record == null) {
            throw new Exception("保存失败，无法找到该训练记录");
        }
        this.realm.beginTransaction();
        record.setFeedback(feeling);
        record.setWarmUp(isWarmUp);
        this.realm.commitTransaction();
    }

    /**
     * Copies standard.getIndex() onto the Action whose id is standard.getMethod().
     */
    @Override
    public void saveStandard(Standard standard) {
        Action action = getMethod(standard.getMethod());
        this.realm.beginTransaction();
        action.setCurrentStandard(standard.getIndex());
        this.realm.commitTransaction();
    }

    @Override
    public ActionDetail getActionDetail(int method) {
        return this.realm.where(ActionDetail.class).equalTo("id", method).findFirst();
    }

    /**
     * Creates the ActionDetail when none exists for method, so this call both inserts and updates.
     * The progress is set to 100.0f on every save, whatever it held before.
     */
    @Override
    public void saveVideo(int method, String title, String videoPath) {
        ActionDetail detail = getActionDetail(method);
        if (detail == null) {
            detail = new ActionDetail();
            detail.setId(method);
        }
        this.realm.beginTransaction();
        detail.setTitle(title);
        detail.setVideoPath(videoPath);
        detail.setDownloadProgress(100.0f);
        this.realm.copyToRealm(detail);
        this.realm.commitTransaction();
    }

    @Override
    public void deleteVideo(int method) {
        ActionDetail detail = getActionDetail(method);
        if (detail == null) {
            return;
        }
        this.realm.beginTransaction();
        detail.deleteFromRealm();
        this.realm.commitTransaction();
    }

    @Override
    public ArrayList<ActionDetail> getActionDetails() {
        return new ArrayList<>(this.realm.where(ActionDetail.class).findAllSorted("id"));
    }

    /**
     * The key is the start-of-day millis of date, so every save on the same local day hits one row
     * and replaces its content. The lookup runs before the transaction begins and the creation after it.
     */
    @Override
    public void saveDiary(LocalDate date, String content) {
        LongKeyRecord row = this.realm.where(LongKeyRecord.class).equalTo("date", date.toDateTimeAtStartOfDay().getMillis()).findFirst();
        this.realm.beginTransaction();
        if (row == null) {
            row = this.realm.createObject(LongKeyRecord.class, date.toDateTimeAtStartOfDay().getMillis());
        }
        row.setValue(content);
        this.realm.commitTransaction();
    }

    /**
     * Must use the same start-of-day key as saveDiary to find the row that saveDiary wrote.
     */
    @Override
    public LongKeyRecord getDailySummary(LocalDate date) {
        return this.realm.where(LongKeyRecord.class).equalTo("date", date.toDateTimeAtStartOfDay().getMillis()).findFirst();
    }

    /**
     * Uses the same minute rounding as getDayDuration, over the "duration" value for all records:
     * 45000 ms gives 1, and 125000 ms gives 2.
     */
    @Override
    public long getTotalDuration() {
        long millis = this.realm.where(TrainingRecord.class).sum("duration").longValue();
        if (millis <= 0 || millis >= 60000) {
            return Duration.millis(millis).getStandardMinutes();
        }
        return 1;
    }

    /**
     * Counts TrainingRecord rows.
     */
    @Override
    public long getTotalCount() {
        return this.realm.where(TrainingRecord.class).findAll().size();
    }

    /**
     * Relies on equal day strings sitting next to each other. Example: A, A, B, B, C gives 3, but
     * A, B, A would also give 3.
     */
    @Override
    public long getTotalDays() {
        RealmResults<TrainingRecord> recordAsc = this.realm.where(TrainingRecord.class).findAllSorted("date");
        String dateTemp = "";
        long sum = 0;
        Iterator<TrainingRecord> it = recordAsc.iterator();
        // records are sorted by date, so each change of day string is a new day
        while (it.hasNext()) {
            String date = it.next().getDate();
            if (!dateTemp.equals(date)) {
                sum++;
                dateTemp = date;
            }
        }
        return sum;
    }

    /**
     * The set drops duplicates wherever they sit, unlike the change counting above, and keeps no
     * order.
     */
    @Override
    public HashSet<String> getUniqueDates() {
        RealmResults<TrainingRecord> recordAsc = this.realm.where(TrainingRecord.class).findAllSorted("date");
        HashSet<String> dates = new HashSet<>();
        Iterator<TrainingRecord> it = recordAsc.iterator();
        while (it.hasNext()) {
            dates.add(it.next().getDate());
        }
        return dates;
    }

    /**
     * Always returns a list, which is empty when no record matches.
     */
    @Override
    public ArrayList<TrainingRecordDTO> getSyncRecords() {
        RealmResults<TrainingRecord> syncRecords = this.realm.where(TrainingRecord.class).notEqualTo("status", 9).findAllSorted("date");
        ArrayList<TrainingRecordDTO> records = new ArrayList<>();
        Iterator<TrainingRecord> it = syncRecords.iterator();
        while (it.hasNext()) {
            records.add(it.next().toDTO());
        }
        return records;
    }

    @Override
    public void deleteRecords(ArrayList<Long> ids, long syncTime) {
    }

    /**
     * Each DTO's movesId must name an existing Action. That action's name plus the course's name
     * forms the record name. Records are saved one by one through saveTrainingRecord, so its id
     * rule applies to each.
     */
    @Override
    public void saveRecords(ArrayList<TrainingRecordDTO> records) {
        for (TrainingRecordDTO recordDTO : records) {
            int methodId = recordDTO.getMovesId();
            Action method = getMethod(methodId);
            Course series = getSeries(ActionMapper.getSeriesId(methodId));
            String methodName = method.getName() + series.getName();
            TrainingRecord record = new TrainingRecord(recordDTO);
            record.setName(methodName);
            record.setMode(method.getMode().ordinal());
            record.setSynced(false);
            saveTrainingRecord(record);
        }
    }

    /**
     * Returns 0 when the lookup yields null.
     */
    @Override
    public long getLastSyncTime() {
        Number lastTime = this.realm.where(TrainingRecord.class).max("syncTime");
        if (lastTime != null) {
            return lastTime.longValue();
        }
        return 0;
    }

    public void updateRecordFlag(TrainingRecord record, boolean isWarmUp) {
        this.realm.beginTransaction();
        record.setWarmUp(isWarmUp);
        this.realm.commitTransaction();
    }
}
