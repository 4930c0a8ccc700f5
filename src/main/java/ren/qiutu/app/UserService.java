/*
 * Retrofit endpoint for the login call. It sends all eight arguments as query parameters of a GET
 * request and emits the resulting User.
 */
package ren.qiutu.app;

import ren.qiutu.app.data.bean.User;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface UserService {
	// 用户登录
	@GET(value = "user/loginByQQ")
	Observable<User> loginByQq(
			@Query(value = "name") String name,
			@Query(value = "openid") String openid,
			@Query(value = "accessToken") String accessToken,
			@Query(value = "expiration") String expiration,
			@Query(value = "avatarUrl") String avatarUrl,
			@Query(value = "gender") String gender,
			@Query(value = "city") String city,
			@Query(value = "province") String province);

}
