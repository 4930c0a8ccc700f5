package ren.qiutu.app.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * Parcelable music info for an action: title, file URL and volume.
 */
public class TrainingMusic implements Parcelable {
	public static final Parcelable.Creator<TrainingMusic> CREATOR = new Parcelable.Creator<TrainingMusic>() {
		@Override
		public TrainingMusic createFromParcel(Parcel parcel) {
			return new TrainingMusic(parcel);
		}

		@Override
		public TrainingMusic[] newArray(int size) {
			return new TrainingMusic[size];
		}
	};
	private int volume;
	private String fileUrl;
	private String title;

	public TrainingMusic() {
	}

	/**
	 * Only title and URL come from audio. volume stays 0 until setVolume is called.
	 */
	public TrainingMusic(@NonNull Audio audio) {
		this.title = audio.getTitle();
		this.fileUrl = audio.getFileUrl();
	}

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

	public int getVolume() {
		return this.volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The field order here must match the Parcel constructor below: title, fileUrl, volume.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(this.title);
		parcel.writeString(this.fileUrl);
		parcel.writeInt(this.volume);
	}

	protected TrainingMusic(Parcel parcel) {
		this.title = parcel.readString();
		this.fileUrl = parcel.readString();
		this.volume = parcel.readInt();
	}
}
