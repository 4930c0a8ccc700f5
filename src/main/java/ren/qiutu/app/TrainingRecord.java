/*
 * A Realm model of a finished workout that converts to and from TrainingRecordDTO. Both directions
 * copy the same nine fields, so id, mode, name, synced, custom and status are not carried through
 * the DTO. A record built from a DTO has these at their defaults (0, null, false).
 */
package ren.qiutu.app;

import io.realm.RealmObject;

import org.joda.time.DateTime;

import ren.qiutu.app.data.bean.TrainingRecordDTO;

/**
 * One finished workout.
 */
public class TrainingRecord extends RealmObject {
    /**
     * 0 unless setId is called; the DTO constructor never sets it.
     */
    private int id;
    private int actionId;
    private int reps;
    private int setCount;
    /** ExerciseMode ordinal. */
    private int mode;
    private int calorie;
    private String name;
    /**
     * Has a setter but no getter here.
     */
    private boolean synced;
    /** Epoch milliseconds. */
    private long date;
    private int feedback;
    /** Milliseconds. */
    private long duration;
    private boolean isWarmUp;
    private boolean custom;
    private long syncTime;
    private int status;

    public TrainingRecord() {
    }

    /**
     * The names differ between the two sides: movesId becomes actionId, createTime becomes date,
     * and volume becomes reps.
     */
    public TrainingRecord(TrainingRecordDTO dto) {
        actionId = dto.getMovesId();
        date = dto.getCreateTime();
        reps = dto.getVolume();
        setCount = dto.getSetCount();
        calorie = dto.getCalorie();
        duration = dto.getDuration();
        feedback = dto.getFeedback();
        isWarmUp = dto.isWarmUp();
        syncTime = dto.getSyncTime();
    }

    /**
     * A round trip through new TrainingRecord(dto).toDTO() gives the same nine values back.
     */
    public TrainingRecordDTO toDTO() {
        TrainingRecordDTO dto = new TrainingRecordDTO();
        dto.setMovesId(actionId);
        dto.setCreateTime(date);
        dto.setVolume(reps);
        dto.setSetCount(setCount);
        dto.setCalorie(calorie);
        dto.setDuration(duration);
        dto.setFeedback(feedback);
        dto.setWarmUp(isWarmUp);
        dto.setSyncTime(syncTime);
        return dto;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getReps() {
        return reps;
    }

    public void setReps(int reps) {
        this.reps = reps;
    }

    public int getSetCount() {
        return setCount;
    }

    public void setSetCount(int setCount) {
        this.setCount = setCount;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * The day as "yyyy.MM.dd".
     */
    public String getDate() {
        // Joda's DateTime(long) uses the device's default time zone, so the day shown can change
        // with the zone.
        return new DateTime(date).toString("yyyy.MM.dd");
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getMinutes() {
        // Integer division rounds down: 119999 ms gives 1 minute, unlike ClipboardUtils.toMinutes,
        // which rounds up.
        return duration / 60000;
    }

    public boolean isWarmUp() {
        return isWarmUp;
    }

    public void setWarmUp(boolean warmUp) {
        this.isWarmUp = warmUp;
    }

    public boolean isCustom() {
        return custom;
    }
}
