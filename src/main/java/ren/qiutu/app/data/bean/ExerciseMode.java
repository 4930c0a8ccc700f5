/*
 * Parcels store these by ordinal, so reordering the constants changes decoded values.
 */
package ren.qiutu.app.data.bean;

public enum ExerciseMode {
	DYNAMIC,
	STATIC
}
