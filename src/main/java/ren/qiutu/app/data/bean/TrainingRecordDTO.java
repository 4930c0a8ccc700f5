/*
 * Plain carrier for one training record. The repository's saveRecords builds a TrainingRecord from
 * each DTO, and getSyncRecords produces DTOs from stored records through toDTO.
 */
package ren.qiutu.app.data.bean;

import android.support.annotation.Keep;

@Keep
public class TrainingRecordDTO {
	private int calorie;
	private long createTime;
	private long duration;
	private int feedback;
	private boolean isWarmUp;
	/**
	 * When a DTO is passed to saveRecords, this id is looked up as an Action, and that Action's
	 * name is read at once, so it must exist.
	 */
	private int movesId;
	private int setCount;
	private long syncTime;
	private int volume;

	public int getMovesId() {
		return this.movesId;
	}

	public void setMovesId(int movesId) {
		this.movesId = movesId;
	}

	public long getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getDuration() {
		return this.duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getCalorie() {
		return this.calorie;
	}

	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}

	public int getFeedback() {
		return this.feedback;
	}

	public void setFeedback(int feedback) {
		this.feedback = feedback;
	}

	public int getSetCount() {
		return this.setCount;
	}

	public void setSetCount(int setCount) {
		this.setCount = setCount;
	}

	public int getVolume() {
		return this.volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public boolean isWarmUp() {
		return this.isWarmUp;
	}

	public void setWarmUp(boolean warmUp) {
		this.isWarmUp = warmUp;
	}

	public long getSyncTime() {
		return this.syncTime;
	}

	public void setSyncTime(long syncTime) {
		this.syncTime = syncTime;
	}
}
