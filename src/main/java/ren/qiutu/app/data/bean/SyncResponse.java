/*
 * The getters return the stored list objects themselves, so a caller that changes a returned list
 * changes this response.
 */
package ren.qiutu.app.data.bean;

import java.util.List;

/**
 * recordIds and records are separate lists, and nothing here keeps them in step. Both start null,
 * and synced starts false.
 */
public class SyncResponse {
    private List<Long> recordIds;
    private List<TrainingRecordDTO> records;
    private boolean synced;

    public List<Long> getRecordIds() {
        return this.recordIds;
    }

    public void setRecordIds(List<Long> recordIds) {
        this.recordIds = recordIds;
    }

    public List<TrainingRecordDTO> getRecords() {
        return this.records;
    }

    public void setRecords(List<TrainingRecordDTO> records) {
        this.records = records;
    }

    public boolean isSynced() {
        return this.synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
