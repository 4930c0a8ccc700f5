package ren.qiutu.app.data;

import android.text.TextUtils;

import io.realm.ah;
import io.realm.al;
import io.realm.p;
import io.realm.t;
import io.realm.z;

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
    private t realm;

    public t getRealm() {
        return this.realm;
    }

    public TrainingRealmRepository() {
        this.realm = t.w();
    }

    public TrainingRealmRepository(t realm) {
        this.realm = realm;
    }

    /**
     * Closes the held instance unless it is null or r() returns true. Nothing in this class opens
     * a new one afterwards.
     */
    @Override
    public void deleteAll() {
        if (this.realm != null && !this.realm.r()) {
            this.realm.close();
        }
    }

    @Override
    public Course getSeries(int id) {
        return (Course) this.realm.b(Course.class).a("id", Integer.valueOf(id)).i();
    }

    @Override
    public ArrayList<Course> getSeriesList() {
        return new ArrayList(this.realm.b(Course.class).g());
    }

    @Override
    public Action getMethod(int id) {
        return (Action) this.realm.b(Action.class).a("id", Integer.valueOf(id)).i();
    }

    @Override
    public ArrayList<Action> getMethodList() {
        return new ArrayList(this.realm.b(Action.class).g());
    }

    @Override
    public ArrayList<Action> getMethodsInSeries(int series) {
        ah<Action> results = ((p) this.realm.b(Action.class).a("series", Integer.valueOf(series)).a("enable", Boolean.valueOf(true)).g()).a("id");
        return new ArrayList(results);
    }

    /**
     * Returns null, not an empty list, when there are no entries, so callers must check for null
     * before use.
     */
    @Override
    public ArrayList<String> getAudioPaths(int method) {
        z<StringKeyRecord> imageCaches = queryVideoCaches(method);
        if (imageCaches.isEmpty()) {
            return null;
        }
        ArrayList<String> paths = new ArrayList();
        Iterator it = imageCaches.iterator();
        while (it.hasNext()) {
            String path = ((StringKeyRecord) it.next()).h();
            // one missing entry invalidates the whole list
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            paths.add(path);
        }
        return paths;
    }

    /**
     * Follows the same null rules as getAudioPaths: no entries, or one empty name, gives null.
     * Each name is appended to a fixed base address.
     */
    @Override
    public ArrayList<String> getAudioNames(int method) {
        z<StringKeyRecord> imageCaches = queryVideoCaches(method);
        if (imageCaches.isEmpty()) {
            return null;
        }
        ArrayList<String> names = new ArrayList();
        Iterator it = imageCaches.iterator();
        while (it.hasNext()) {
            String name = ((StringKeyRecord) it.next()).g();
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            names.add("http://res.app.example/image/training/" + name);
        }
        return names;
    }

    @Override
    public z<StringKeyRecord> queryVideoCaches(int method) {
        return ((Action) this.realm.b(Action.class).a("id", Integer.valueOf(method)).i()).J();
    }

    /**
     * Writes fileList.get(i) into imageLists.c(i) by position, so fileList must follow the order
     * of the action's own list. Its size sets how many entries are written.
     */
    public void saveMoveImages(int method, ArrayList<String> fileList) {
        Action action = (Action) this.realm.b(Action.class).a("id", Integer.valueOf(method)).i();
        int listsize = fileList.size();
        this.realm.g();
        z<StringKeyRecord> imageLists = action.J();
        for (int i = 0; i < listsize; i++) {
            ((StringKeyRecord) imageLists.c(i)).d((String) fileList.get(i));
        }
        this.realm.h();
    }

    @Override
    public ArrayList<Standard> getStandards(int method) {
        return new ArrayList(((p) this.realm.b(Standard.class).a("method", Integer.valueOf(method)).g()).a("level"));
    }

    @Override
    public ah<TrainingRecord> queryTrainingRecords() {
        return this.realm.b(TrainingRecord.class).a("date", al.DESCENDING);
    }

    /**
     * The window starts at the day's first millisecond. The upper bound from
     * minuteOfDay().withMaximumValue() is 23:59:00.000 of the same day.
     */
    @Override
    public ArrayList<TrainingRecord> getRecordsOn(LocalDate date) {
        DateTime dateTime = date.toDateTimeAtStartOfDay();
        long start = dateTime.millisOfDay().withMinimumValue().getMillis();
        return new ArrayList(this.realm.b(TrainingRecord.class).a("date", start, dateTime.minuteOfDay().withMaximumValue().getMillis()).a("date", al.ASCENDING));
    }

    /**
     * Turns the millisecond value read from "duration" for that day into whole minutes. Example:
     * 150000 ms gives 2 because getStandardMinutes truncates, 30000 ms gives 1, and 0 gives 0.
     */
    @Override
    public long getDayDuration(LocalDate date) {
        DateTime dateTime = date.toDateTimeAtStartOfDay();
        long start = dateTime.millisOfDay().withMinimumValue().getMillis();
        long duration = this.realm.b(TrainingRecord.class).a("date", start, dateTime.minuteOfDay().withMaximumValue().getMillis()).a("date", al.DESCENDING).f("duration").longValue();
        // any positive duration below one minute counts as one minute
        if (duration <= 0 || duration >= 60000) {
            return Duration.millis(duration).getStandardMinutes();
        }
        return 1;
    }

    /**
     * A null name or audioUrl is stored as an empty string, so these fields never receive null
     * from here.
     */
    @Override
    public void saveAudioWithVolume(int method, String name, String audioUrl, int duration) {
        if (name == null) {
            name = "";
        }
        if (audioUrl == null) {
            audioUrl = "";
        }
        Action action = getMethod(method);
        this.realm.g();
        action.m(name);
        action.n(audioUrl);
        action.i(duration);
        this.realm.h();
    }

    /**
     * Builds a new TrainingMusic from the action's stored fields on each call. Changing the
     * returned object does not touch the stored action.
     */
    @Override
    public TrainingMusic getMusic(int method) {
        Action action = getMethod(method);
        TrainingMusic music = new TrainingMusic();
        music.setTitle(action.M());
        music.setFileUrl(action.N());
        music.setDuration(action.O());
        return music;
    }

    /**
     * Records with a non-zero s() keep their id. When there are no records at all, the first id is
     * 1.
     */
    @Override
    public void saveTrainingRecord(TrainingRecord record) {
        int _id = 1;
        // assign an id to records that do not have one yet
        if (record.s() == 0) {
            if (!this.realm.b(TrainingRecord.class).g().isEmpty()) {
                _id = this.realm.b(TrainingRecord.class).k("id").intValue();
            }
            record.i(_id);
        }
        this.realm.g();
        this.realm.a(record);
        this.realm.h();
    }

    @Override
    public TrainingRecord getTrainingRecord(long timestamp) {
        return (TrainingRecord) this.realm.b(TrainingRecord.class).a("date", Long.valueOf(timestamp)).i();
    }

    /**
     * Looks the record up by its exact date timestamp. When none matches, it throws before any
     * write, so nothing is changed.
     */
    @Override
    public void saveRecord(long timestamp, boolean isDeleted, int volume) throws Exception {
        TrainingRecord record = getTrainingRecord(timestamp);
        if (record == null) {
            throw new Exception("保存失败，无法找到该训练记录");
        }
        this.realm.g();
        record.o(volume);
        record.d(isDeleted);
        this.realm.h();
    }

    /**
     * Copies standard.k() onto the Action whose id is standard.l().
     */
    @Override
    public void saveStandard(Standard standard) {
        Action action = getMethod(standard.l());
        this.realm.g();
        action.j(standard.k());
        this.realm.h();
    }

    @Override
    public ActionDetail getDiary(int method) {
        return (ActionDetail) this.realm.b(ActionDetail.class).a("id", Integer.valueOf(method)).i();
    }

    /**
     * Creates the ActionDetail when none exists for method, so this call both inserts and updates.
     * b is set to 100.0f on every save, whatever it held before.
     */
    @Override
    public void saveAudio(int method, String name, String audioUrl) {
        ActionDetail detail = getDiary(method);
        if (detail == null) {
            detail = new ActionDetail();
            detail.d(method);
        }
        this.realm.g();
        detail.c(name);
        detail.d(audioUrl);
        detail.b(100.0f);
        this.realm.a(detail);
        this.realm.h();
    }

    @Override
    public void deleteMethod(int method) {
        ActionDetail detail = getDiary(method);
        this.realm.g();
        detail.t();
        this.realm.h();
    }

    @Override
    public ArrayList<ActionDetail> getDiaries() {
        return new ArrayList(this.realm.b(ActionDetail.class).m("id"));
    }

    /**
     * The key is the start-of-day millis of date, so every save on the same local day hits one row
     * and replaces its content. The lookup runs before g() and the creation after it.
     */
    @Override
    public void saveDiary(LocalDate date, String content) {
        LongKeyRecord row = (LongKeyRecord) this.realm.b(LongKeyRecord.class).a("date", Long.valueOf(date.toDateTimeAtStartOfDay().getMillis())).i();
        this.realm.g();
        if (row == null) {
            row = (LongKeyRecord) this.realm.a(LongKeyRecord.class, Long.valueOf(date.toDateTimeAtStartOfDay().getMillis()));
        }
        row.b(content);
        this.realm.h();
    }

    /**
     * Must use the same start-of-day key as saveDiary to find the row that saveDiary wrote.
     */
    @Override
    public LongKeyRecord getDailySummary(LocalDate date) {
        return (LongKeyRecord) this.realm.b(LongKeyRecord.class).a("date", Long.valueOf(date.toDateTimeAtStartOfDay().getMillis())).i();
    }

    /**
     * Uses the same minute rounding as getDayDuration, over the "duration" value for all records:
     * 45000 ms gives 1, and 125000 ms gives 2.
     */
    @Override
    public long getTotalCount() {
        long millis = this.realm.b(TrainingRecord.class).g("duration").longValue();
        if (millis <= 0 || millis >= 60000) {
            return Duration.millis(millis).getStandardMinutes();
        }
        return 1;
    }

    /**
     * Counts TrainingRecord rows.
     */
    @Override
    public long getTotalDuration() {
        return (long) this.realm.b(TrainingRecord.class).g().size();
    }

    /**
     * Relies on equal day strings sitting next to each other. Example: A, A, B, B, C gives 3, but
     * A, B, A would also give 3.
     */
    @Override
    public long getTotalCalories() {
        ah<TrainingRecord> recordAsc = this.realm.b(TrainingRecord.class).m("date");
        String dateTemp = "";
        long sum = 0;
        Iterator it = recordAsc.iterator();
        // records are sorted by date, so each change of day string is a new day
        while (it.hasNext()) {
            String date = ((TrainingRecord) it.next()).D();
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
        ah<TrainingRecord> recordAsc = this.realm.b(TrainingRecord.class).m("date");
        HashSet<String> dates = new HashSet<>();
        Iterator it = recordAsc.iterator();
        while (it.hasNext()) {
            dates.add(((TrainingRecord) it.next()).D());
        }
        return dates;
    }

    /**
     * Always returns a list, which is empty when no record matches.
     */
    @Override
    public ArrayList<TrainingRecordDTO> getSyncRecords() {
        ah<TrainingRecord> syncRecords = this.realm.b(TrainingRecord.class).c("status", Integer.valueOf(9)).m("date");
        ArrayList<TrainingRecordDTO> records = new ArrayList();
        Iterator it = syncRecords.iterator();
        while (it.hasNext()) {
            records.add(((TrainingRecord) it.next()).P());
        }
        return records;
    }

    @Override
    public void deleteRecords(ArrayList<Long> arrayList, long fromTime) {
    }

    /**
     * Each DTO's movesId must name an existing Action. That action's D() plus the course's k()
     * forms the record name. Records are saved one by one through saveTrainingRecord, so its id
     * rule applies to each.
     */
    @Override
    public void saveRecords(ArrayList<TrainingRecordDTO> records) {
        for (TrainingRecordDTO recordDTO : records) {
            int methodId = recordDTO.getMovesId();
            Action method = getMethod(methodId);
            Course series = getSeries(ActionMapper.a(methodId));
            String methodName = method.D() + series.k();
            TrainingRecord record = new TrainingRecord(recordDTO);
            record.b(methodName);
            record.p(method.K().ordinal());
            record.c(false);
            saveTrainingRecord(record);
        }
    }

    /**
     * Returns 0 when the lookup yields null.
     */
    @Override
    public long getLastSyncTime() {
        Number lastTime = this.realm.b(TrainingRecord.class).k("syncTime");
        if (lastTime != null) {
            return lastTime.longValue();
        }
        return 0;
    }

    public void updateRecordFlag(TrainingRecord record, boolean isDeleted) {
        this.realm.g();
        record.d(isDeleted);
        this.realm.h();
    }
}
