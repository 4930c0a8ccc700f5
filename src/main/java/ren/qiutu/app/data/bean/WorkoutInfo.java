/*
 * Parcelable description of one workout: id, image count, reps, rest and rep intervals, set count,
 * move names and mode. TrainingResult copies its reps, set count, mode and id. writeToParcel and
 * the Parcel constructor share one fixed field order, and both encode a null mode as -1.
 */
package ren.qiutu.app.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WorkoutInfo implements Parcelable {
	/**
	 * Android uses this static CREATOR to rebuild instances, and createFromParcel hands the Parcel
	 * to the protected constructor.
	 */
	public static final Parcelable.Creator<WorkoutInfo> CREATOR = new Parcelable.Creator<WorkoutInfo>() {
		@Override
		public WorkoutInfo createFromParcel(Parcel parcel) {
			return new WorkoutInfo(parcel);
		}

		@Override
		public WorkoutInfo[] newArray(int size) {
			return new WorkoutInfo[size];
		}
	};
	private int reps;
	private float repsInterval;
	private int restInterval;
	private ArrayList<String> moveNames;
	private ExerciseMode mode;
	private int setCount;
	private int imageCount;
	private int workoutId;

	public int getWorkoutId() {
		return this.workoutId;
	}

	public void setWorkoutId(int workoutId) {
		this.workoutId = workoutId;
	}

	public int getImageCount() {
		return this.imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public int getReps() {
		return this.reps;
	}

	public void setReps(int reps) {
		this.reps = reps;
	}

	public int getRestInterval() {
		return this.restInterval;
	}

	public void setRestInterval(int restInterval) {
		this.restInterval = restInterval;
	}

	public int getSetCount() {
		return this.setCount;
	}

	public void setSetCount(int setCount) {
		this.setCount = setCount;
	}

	// repsInterval is stored in seconds
	public long getRepsIntervalMillis() {
		// The cast truncates toward zero: 1.25f gives 1250, while 0.0009f gives 0.
		return (long) (this.repsInterval * 1000.0f);
	}

	public void setRepsInterval(float repsInterval) {
		this.repsInterval = repsInterval;
	}

	public ArrayList<String> getMoveNames() {
		return this.moveNames;
	}

	public void setMoveNames(ArrayList<String> moveNames) {
		this.moveNames = moveNames;
	}

	public ExerciseMode getMode() {
		return this.mode;
	}

	public void setMode(ExerciseMode mode) {
		this.mode = mode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order is workoutId, imageCount, reps, restInterval, setCount, repsInterval, moveNames, mode.
	 * The Parcel constructor must read in the same order.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(this.workoutId);
		parcel.writeInt(this.imageCount);
		parcel.writeInt(this.reps);
		parcel.writeInt(this.restInterval);
		parcel.writeInt(this.setCount);
		parcel.writeFloat(this.repsInterval);
		// A null moveNames is written as length -1 and is read back as null by
		// createStringArrayList.
		parcel.writeStringList(this.moveNames);
		parcel.writeInt(this.mode == null ? -1 : this.mode.ordinal());
	}

	/**
	 * Leaves moveNames and mode null and every number zero until set.
	 */
	public WorkoutInfo() {
	}

	protected WorkoutInfo(Parcel parcel) {
		int tmpMode;
		this.workoutId = parcel.readInt();
		this.imageCount = parcel.readInt();
		this.reps = parcel.readInt();
		this.restInterval = parcel.readInt();
		this.setCount = parcel.readInt();
		this.repsInterval = parcel.readFloat();
		this.moveNames = parcel.createStringArrayList();
		tmpMode = parcel.readInt();
		ExerciseMode exerciseMode;
		if (tmpMode == -1) {
			exerciseMode = null;
		} else {
			// Any value other than -1 indexes values() directly, so it must be an ordinal that
			// writeToParcel produced.
			exerciseMode = ExerciseMode.values()[tmpMode];
		}
		this.mode = exerciseMode;
	}
}
