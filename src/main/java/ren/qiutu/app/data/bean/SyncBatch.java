/*
 * Pairs a timestamp with a list of training record DTOs; the no-argument constructor leaves
 * records null and timestamp zero.
 */
package ren.qiutu.app.data.bean;

import java.util.List;

public class SyncBatch {
	private List<TrainingRecordDTO> records;
	private long timestamp;

	public SyncBatch() {
	}

	/**
	 * Keeps the given list reference as is.
	 */
	public SyncBatch(long timestamp, List<TrainingRecordDTO> records) {
		this.timestamp = timestamp;
		this.records = records;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public List<TrainingRecordDTO> getRecords() {
		return this.records;
	}

	public void setRecords(List<TrainingRecordDTO> records) {
		this.records = records;
	}
}
