package ren.qiutu.app;

import ren.qiutu.app.data.bean.VideoParseCode;

public interface VideoService {
	
	/**
	 * videoId and versionCode are sent as int query parameters.
	 */
	@GetRequest(value = "video/getParseJs")
	Observable<VideoParseCode> getParseJs(
			@QueryParam(value = "videoId") int videoId,
			@QueryParam(value = "versionCode") int versionCode);
}
