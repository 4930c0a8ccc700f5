package ren.qiutu.app.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable set of workout values, also the source that TrainingResult copies from.
 */
public class WorkoutInfo implements Parcelable {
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
	private int calorie;
	private float duration;
	private int feedback;
	private ArrayList<String> moveNames;
	private ExerciseMode mode;
	private int setCount;
	private int volume;
	private int workoutId;

	public int getWorkoutId() {
		return this.workoutId;
	}

	public void setWorkoutId(int workoutId) {
		this.workoutId = workoutId;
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

	// duration is stored in seconds
	public long getDurationMillis() {
		// Example: 12.5f gives 12500. The cast drops any fraction of a millisecond, and float
		// precision limits exactness for long durations.
		return (long) (this.duration * 1000.0f);
	}

	public void setDuration(float duration) {
		this.duration = duration;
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
	 * Write order is workoutId, volume, calorie, feedback, setCount, duration, moveNames, mode.
	 * The Parcel constructor must read in the same order.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(this.workoutId);
		parcel.writeInt(this.volume);
		parcel.writeInt(this.calorie);
		parcel.writeInt(this.feedback);
		parcel.writeInt(this.setCount);
		parcel.writeFloat(this.duration);
		// A null list is written as -1 and read back as null by createStringArrayList, so null
		// survives the round trip.
		parcel.writeStringList(this.moveNames);
		parcel.writeInt(this.mode == null ? -1 : this.mode.ordinal());
	}

	public WorkoutInfo() {
	}

	protected WorkoutInfo(Parcel parcel) {
		int tmpMode;
		this.workoutId = parcel.readInt();
		this.volume = parcel.readInt();
		this.calorie = parcel.readInt();
		this.feedback = parcel.readInt();
		this.setCount = parcel.readInt();
		this.duration = parcel.readFloat();
		this.moveNames = parcel.createStringArrayList();
		tmpMode = parcel.readInt();
		ExerciseMode exerciseMode;
		if (tmpMode == -1) {
			exerciseMode = null;
		} else {
			// Only -1 maps to null. Any other value outside ExerciseMode.values() throws here.
			exerciseMode = ExerciseMode.values()[tmpMode];
		}
		this.mode = exerciseMode;
	}
}
