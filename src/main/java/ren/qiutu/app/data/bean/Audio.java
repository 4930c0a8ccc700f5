/*
 * A plain mutable bean. id and duration have setters but no getters here, so only title and
 * fileUrl can be read back.
 */
package ren.qiutu.app.data.bean;

/**
 * One device track found by AudioLoader.
 */
public class Audio {
    private int id;
    private String title;
    private int duration;
    private String fileUrl;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
