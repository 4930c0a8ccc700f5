/*
 * Realm-persisted data for one exercise action. Identity, texts, media and training mode are only
 * read through getters, while the chosen standard and the music title, URL and volume have setters
 * and are stored with the object.
 */
package ren.qiutu.app;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

import ren.qiutu.app.data.bean.ExerciseMode;

/**
 * One action (level) of a series ("Method" in the stored schema), imported from
 * assets/methods.json. The id is series * 10 + level (see ActionMapper).
 */
@RealmClass(name = "Method")
public class Action extends RealmObject {
    /**
     * Series * 10 + level, so 23 is level 3 of series 2.
     */
    private int id;
    private int series;
    private String name;
    private String cover;
    private boolean enable;
    /**
     * Read by hasVideo; the video URL itself sits in the video field.
     */
    private boolean hasVideo;
    private String video;
    private String tip;
    private String trainMuscle;
    private String movementInduction;
    private String step;
    /** ExerciseMode ordinal. */
    private int mode;
    /** The chosen standard, 1 to 4. */
    private int selectedStandard;
    private String audioTitle;
    private String audioUrl;
    /** Music volume, 0 to 100. */
    private int volume;
    /** Move images: key is the remote file name, value the local path once downloaded. */
    private RealmList<StringKeyRecord> images;

    public int getId() {
        return id;
    }

    public int getSeries() {
        return series;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public String getTrainMuscle() {
        return trainMuscle;
    }

    public String getMovementInduction() {
        return movementInduction;
    }

    public String getStep() {
        return step;
    }

    public ExerciseMode getMode() {
        // Maps the stored ordinal back to the enum; a value outside ExerciseMode's range throws
        // ArrayIndexOutOfBoundsException.
        return ExerciseMode.values()[mode];
    }

    public int getCurrentStandard() {
        return selectedStandard;
    }

    /**
     * On a Realm-managed object, this setter and the music ones must run inside a write
     * transaction.
     */
    public void setCurrentStandard(int selectedStandard) {
        this.selectedStandard = selectedStandard;
    }

    public String getMusicTitle() {
        return audioTitle;
    }

    public void setMusicTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public String getMusicFileUrl() {
        return audioUrl;
    }

    public void setMusicFileUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getMusicVolume() {
        return volume;
    }

    public void setMusicVolume(int volume) {
        this.volume = volume;
    }

    /**
     * A managed object's list is live: adding or editing records through it changes stored data
     * and needs a write transaction.
     */
    public RealmList<StringKeyRecord> getImages() {
        return images;
    }
}
