package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;

import standin.Store.Member;

/**
 * Sign-in and the member's account: app/login, app/account, and the region list.
 */
final class Accounts {

	private Accounts() {
	}

	static void register(StandInServer server) {
		Store store = server.store;
		server.post("/app/login", call -> {
			Member m = store.byName(call.param("username"));
			if (m == null || !m.password.equals(call.param("pwd"))) {
				return error("用户名或密码错误");
			}
			return ok("login", store.login(m));
		});
		server.get("/app/account", call -> {
			Member m = store.member(call.longParam("id"));
			return m == null ? error("用户不存在") : ok("login", store.login(m));
		});
		server.get("/app/area/List", call -> ok("citylist", store.regions));
	}
}
