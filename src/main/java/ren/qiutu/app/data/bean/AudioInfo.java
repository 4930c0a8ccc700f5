/*
 * Plain mutable holder for an audio item's artist, file URL and title; there is no validation, and
 * each field stays null until its setter is called.
 */
package ren.qiutu.app.data.bean;

public class AudioInfo {
    private String artist;
    private String fileUrl;
    private String title;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getArtist() {
        return this.artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
