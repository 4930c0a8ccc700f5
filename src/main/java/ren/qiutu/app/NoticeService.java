package ren.qiutu.app;

import ren.qiutu.app.data.bean.Notice;
import ren.qiutu.app.data.bean.SyncBatch;
import ren.qiutu.app.data.bean.SyncRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * syncData posts a SyncBatch as the request body and emits a SyncRequest.
 */
public interface NoticeService {
	@GET(value = "/notice")
	Observable<Notice> getNotices();
	
	@POST(value = "/sync")
	Observable<SyncRequest> syncData(@Body SyncBatch syncBatch);
}
