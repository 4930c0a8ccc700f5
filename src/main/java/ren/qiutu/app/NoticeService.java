package ren.qiutu.app;

import ren.qiutu.app.data.bean.Notice;
import ren.qiutu.app.data.bean.SyncBatch;
import ren.qiutu.app.data.bean.SyncResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * syncData posts a SyncBatch as the request body and emits a SyncResponse.
 */
public interface NoticeService {
	@GET(value = "/notice")
	Observable<Notice> getNotices();
	
	@POST(value = "/sync")
	Observable<SyncResponse> syncData(@Body SyncBatch syncBatch);
}
