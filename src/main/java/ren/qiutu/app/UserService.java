package ren.qiutu.app;

import ren.qiutu.app.data.bean.User;

/**
 * All eight QQ login fields, including accessToken and expiration, travel as String query
 * parameters.
 */
public interface UserService {
	// 用户登录
	@GetRequest(value = "user/loginByQQ")
	Observable<User> loginByQq(
			@QueryParam(value = "name") String name,
			@QueryParam(value = "openid") String openid,
			@QueryParam(value = "accessToken") String accessToken,
			@QueryParam(value = "expiration") String expiration,
			@QueryParam(value = "avatarUrl") String avatarUrl,
			@QueryParam(value = "gender") String gender,
			@QueryParam(value = "city") String city,
			@QueryParam(value = "province") String province);

}
