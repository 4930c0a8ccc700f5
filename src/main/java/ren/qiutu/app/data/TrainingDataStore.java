/*
 * Declares the data operations the app uses for courses, actions, standards, media, diaries and
 * training records, plus the bookkeeping for syncing. Several methods return Realm types, so
 * callers depend on Realm and on the store staying open until close().
 */
package ren.qiutu.app.data;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;

import org.joda.time.LocalDate;

import ren.qiutu.app.Action;
import ren.qiutu.app.ActionDetail;
import ren.qiutu.app.Course;
import ren.qiutu.app.LongKeyRecord;
import ren.qiutu.app.StringKeyRecord;
import ren.qiutu.app.Standard;
import ren.qiutu.app.TrainingRecord;
import ren.qiutu.app.data.bean.TrainingMusic;
import ren.qiutu.app.data.bean.TrainingRecordDTO;

public interface TrainingDataStore {

    ArrayList<Course> getSeriesList();

    void saveRecords(ArrayList<TrainingRecordDTO> dtoRecords);

    void deleteRecords(ArrayList<Long> ids,long syncTime);

    long getTotalDuration();

    long getTotalDays();

    long getTotalCount();

    /**
     * Dates here are Joda LocalDate values, which are calendar days with no time or zone.
     */
    void saveDiary(LocalDate date, String note);

    long getDayDuration(LocalDate date);

    LongKeyRecord getDailySummary(LocalDate date);

    Course getSeries(int id);

    ArrayList<Action> getMethodList();

    ArrayList<Standard> getStandards(int id);

    ArrayList<ActionDetail> getActionDetails();

    ActionDetail getActionDetail(int id);

    ArrayList<Action> getMethodsInSeries(int seriesId);

    Action getMethod(int id);

    ArrayList<TrainingRecord> getRecordsOn(LocalDate date);

    void saveStandard(Standard standard);

    void saveVideo(int id, String title, String videoPath);

    void saveAudioWithVolume(int id, String audioTitle, String audioUrl, int volume);

    ArrayList<String> getMoveImageUrls(int id);

    ArrayList<String> getMoveImagePaths(int id);

    /**
     * This declares a checked Exception, so every caller must catch or rethrow it.
     */
    void saveRecord(long date, boolean isWarmUp, int feeling) throws Exception;

    HashSet<String> getUniqueDates();

    TrainingMusic getMusic(int id);

    /**
     * Returns a Realm list instead of the plain ArrayList that the image URL and path lookups
     * return.
     */
    RealmList<StringKeyRecord> getMoveImages(int id);

    /**
     * Realm results obtained earlier belong to the store's open Realm, so they should be read
     * before this is called.
     */
    void close();

    /**
     * RealmResults is always backed by a Realm, so it becomes unusable once that Realm is closed.
     */
    RealmResults<TrainingRecord> queryTrainingRecords();

    /**
     * 保存线下训练数据
     *
     * @param record 训练记录
     */
    void saveTrainingRecord(TrainingRecord record);

    /**
     * 未同步的训练记录
     *
     * @return 未同步的训练记录 DTO
     */
    ArrayList<TrainingRecordDTO> getSyncRecords();

    /**
     * 根据时间戳获取线下训练记录
     * @param date 训练时间戳
     * @return 训练记录
     */
    TrainingRecord getTrainingRecord(long date);

    /**
     * 最近的同步服务器数据时间戳
     *
     * @return 时间戳
     */
    long getLastSyncTime();

    /**
     * 删除动作视频
     *
     * @param id 动作
     */
    void deleteVideo(int id);
}
