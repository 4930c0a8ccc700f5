package ren.qiutu.app.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable summary of a workout, built from WorkoutInfo plus a label and calorie.
 */
public class TrainingResult implements Parcelable {
	public static final Parcelable.Creator<TrainingResult> CREATOR = new Parcelable.Creator<TrainingResult>() {
		@Override
		public TrainingResult createFromParcel(Parcel parcel) {
			return new TrainingResult(parcel);
		}

		@Override
		public TrainingResult[] newArray(int size) {
			return new TrainingResult[size];
		}
	};
	private int reps;
	private int calorie;
	private String label;
	private ExerciseMode mode;
	private int setCount;
	private int volume;
	private int workoutId;

	/**
	 * Copies reps, setCount, mode and workoutId from workoutInfo. Its image count and reps
	 * interval are not taken, and volume stays 0 until setVolume is called.
	 */
	public TrainingResult(WorkoutInfo workoutInfo, String label, int calorie) {
		this.label = label;
		this.calorie = calorie;
		this.reps = workoutInfo.getReps();
		this.setCount = workoutInfo.getSetCount();
		this.mode = workoutInfo.getMode();
		this.workoutId = workoutInfo.getWorkoutId();
	}

	public int getWorkoutId() {
		return this.workoutId;
	}

	public void setWorkoutId(int workoutId) {
		this.workoutId = workoutId;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getVolume() {
		return this.volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getCalorie() {
		return this.calorie;
	}

	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}

	public ExerciseMode getMode() {
		return this.mode;
	}

	public void setMode(ExerciseMode mode) {
		this.mode = mode;
	}

	public int getReps() {
		return this.reps;
	}

	public void setReps(int reps) {
		this.reps = reps;
	}

	public int getSetCount() {
		return this.setCount;
	}

	public void setSetCount(int setCount) {
		this.setCount = setCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order is workoutId, label, volume, calorie, mode, reps, setCount. The Parcel
	 * constructor reads in the same order, and changing one without the other shifts every later
	 * field.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(this.workoutId);
		parcel.writeString(this.label);
		parcel.writeInt(this.volume);
		parcel.writeInt(this.calorie);
		// Mode is sent as its ordinal, so reordering the ExerciseMode constants changes what
		// parcelled values mean.
		parcel.writeInt(this.mode == null ? -1 : this.mode.ordinal());
		parcel.writeInt(this.reps);
		parcel.writeInt(this.setCount);
	}

	public TrainingResult() {
	}

	protected TrainingResult(Parcel parcel) {
		int tmpMode;
		this.workoutId = parcel.readInt();
		this.label = parcel.readString();
		this.volume = parcel.readInt();
		this.calorie = parcel.readInt();
		tmpMode = parcel.readInt();
		ExerciseMode exerciseMode;
		// -1 marks a missing mode
		if (tmpMode == -1) {
			exerciseMode = null;
		} else {
			// An ordinal outside ExerciseMode.values() throws ArrayIndexOutOfBoundsException here.
			exerciseMode = ExerciseMode.values()[tmpMode];
		}
		this.mode = exerciseMode;
		this.reps = parcel.readInt();
		this.setCount = parcel.readInt();
	}
}
