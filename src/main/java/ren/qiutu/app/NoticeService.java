package ren.qiutu.app;

import ren.qiutu.app.data.bean.Notice;
import ren.qiutu.app.data.bean.SyncBatch;
import ren.qiutu.app.data.bean.SyncRequest;

/**
 * syncData posts a SyncBatch as the request body and emits a SyncRequest.
 */
public interface NoticeService {
	@GetRequest(value = "/notice")
	Observable<Notice> getNotices();
	
	@PostRequest(value = "/sync")
	Observable<SyncRequest> syncData(@BodyParam SyncBatch syncBatch);
}
