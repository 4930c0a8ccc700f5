/*
 * Retrofit endpoint that fetches a VideoParseCode for a video id and app version code, both sent
 * as query parameters.
 */
package ren.qiutu.app;

import ren.qiutu.app.data.bean.VideoParseCode;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface VideoService {
	
	@GET(value = "video/getParseJs")
	Observable<VideoParseCode> getParseJs(
			@Query(value = "videoId") int videoId,
			@Query(value = "versionCode") int versionCode);
}
