package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import standin.StandInServer.Bytes;
import standin.StandInServer.Page;
import standin.Store.Investment;
import standin.Store.Member;
import standin.Store.Product;

/**
 * The home tab and the "more" menu: platform totals and the featured product (app/investment/new),
 * the adverts and their images (app/ad/ad), the contact settings (app/index/setting), feedback
 * (app/opinion), the update check (app/update/update) and the about, help and disclosure pages.
 */
public final class Home {

	/** A member's feedback. */
	public static final class Opinion {
		public long memberId;
		public String cont;
		public long date = System.currentTimeMillis();
	}

	/** This area of the running stand-in; tests read and change it under the store's lock. */
	public static Home current;

	/** Adverts: image path (the platform's own uploads, or an outside address) and colour. */
	private static final String[][] ADVERTS = { { "/upload/ad/1.png", "e8433c" },
			{ "https://www.lending-service.example/upload/ad/2.png", "2f80ed" },
			{ "https://www.lending-service.example/images/ad/3.png", "27ae60" } };

	/** Contact settings: phone (also the service hotline), e-mail, zip code and address. */
	private static final String[] SETTING = { "400-800-1234", "service@company.example", "310000",
			"浙江省杭州市西湖区文三路 100 号" };

	/** The version of the app offered for download: the installed app is "v1.0". */
	public String version = "1.0";
	public boolean forceAPP;
	public final List<Opinion> opinions = new ArrayList<>();

	private final Store store;

	private Home(Store store) {
		this.store = store;
	}

	static void register(StandInServer server) {
		Home home = new Home(server.store);
		current = home;
		server.get("/app/investment/new", call -> home.recommended());
		server.get("/app/ad/ad", call -> {
			List<Map<String, Object>> adBeans = new ArrayList<>();
			for (String[] ad : ADVERTS) {
				Map<String, Object> bean = new LinkedHashMap<>();
				bean.put("path", ad[0]);
				adBeans.add(bean);
			}
			return ok("adBeans", adBeans);
		});
		server.get("/upload/ad/{name}", call -> image(call.path));
		server.get("/images/ad/{name}", call -> image(call.path));
		server.get("/app/index/setting", call -> {
			Map<String, Object> bean = new LinkedHashMap<>();
			bean.put("phone", SETTING[0]);
			bean.put("email", SETTING[1]);
			bean.put("zipCode", SETTING[2]);
			bean.put("address", SETTING[3]);
			return ok("settingBean", bean);
		});
		server.post("/app/opinion", call -> {
			Member m = home.store.member(call.longParam("memberId"));
			String cont = call.param("cont");
			if (m == null) {
				return error("用户不存在");
			}
			if (cont == null || cont.trim().isEmpty()) {
				return error("反馈内容不能为空");
			}
			Opinion opinion = new Opinion();
			opinion.memberId = m.id;
			opinion.cont = cont.trim();
			home.opinions.add(opinion);
			return ok();
		});
		// Read by Jackson: only filename, version, url and forceAPP.
		server.get("/app/update/update", call -> {
			Map<String, Object> version = new LinkedHashMap<>();
			version.put("filename", "app-" + home.version + ".apk");
			version.put("version", home.version);
			version.put("url", "https://www.lending-platform.example/download/app-" + home.version + ".apk");
			version.put("forceAPP", home.forceAPP);
			return ok("version", version);
		});
		server.get("/app/index/about/appgywm/wode", call -> new Page("关于我们", "<h3>关于示例平台</h3>"
				+ "<p>示例平台是网络借贷信息中介平台，为出借人与借款人提供信息撮合服务，资金由银行存管。</p>"
				+ "<p>客服电话：" + SETTING[0] + "</p><p>地址：" + SETTING[3] + "</p>"));
		server.get("/app/index/about/apphelp/list", call -> new Page("帮助中心", "<h3>帮助中心</h3>"
				+ "<p>如何注册？在登录页点击注册，填写手机号与短信验证码即可。</p>"
				+ "<p>如何投资？开通存管账户、绑定银行卡并充值后，在投资理财中选择项目投资。</p>"
				+ "<p>如何提现？在我的账户中点击提现，资金将转入您绑定的银行卡。</p>"));
		server.get("/wap/infoReport", call -> {
			BigDecimal[] totals = home.totals();
			int open = 0;
			for (Product p : home.store.products) {
				open += home.open(p) ? 1 : 0;
			}
			return new Page("数据披露", "<h3>数据披露</h3><p>累计成交金额：" + totals[0] + " 元</p><p>累计赚取收益："
					+ totals[1] + " 元</p><p>注册会员：" + home.store.members.size() + " 人</p><p>在投项目："
					+ open + " 个</p>");
		});
	}

	/** Platform totals and the newest product still open for investment. */
	private Map<String, Object> recommended() {
		BigDecimal[] totals = totals();
		Map<String, Object> reply = ok("serviceHotline", SETTING[0], "dealAmount", totals[0], "earnInterest",
				totals[1]);
		Product featured = null;
		for (Product p : store.products) {
			if (open(p)) {
				featured = p;
			}
		}
		if (featured != null) {
			Map<String, Object> bean = new LinkedHashMap<>();
			bean.put("id", featured.id);
			bean.put("isExperience", featured.experience);
			bean.put("money", featured.money.toPlainString());
			bean.put("investedAmount", featured.money.subtract(featured.remainAmount));
			bean.put("investmentMethod", featured.investmentMethod);
			bean.put("investmentMinimum", featured.investmentMinimum);
			bean.put("investmentMaximum", featured.investmentMaximum);
			bean.put("annuaLrate", featured.annuaLrate);
			bean.put("remainAmount", featured.remainAmount);
			bean.put("guaranteeMethod", featured.guaranteeMethod);
			bean.put("periodUnit", featured.periodUnit);
			bean.put("period", featured.period);
			reply.put("borrowingBean", bean);
		}
		return reply;
	}

	private boolean open(Product p) {
		return "investing".equals(p.progress) && p.remainAmount.signum() > 0;
	}

	/** Amount invested so far, and the interest those investments earn over their terms. */
	private BigDecimal[] totals() {
		BigDecimal deal = BigDecimal.ZERO;
		BigDecimal interest = BigDecimal.ZERO;
		for (Investment i : store.investments) {
			deal = deal.add(i.amount);
			Product p = store.product(i.productId);
			if (p != null) {
				BigDecimal year = new BigDecimal("day".equals(p.periodUnit) ? 36500 : 1200);
				interest = interest.add(i.amount.multiply(p.annuaLrate).multiply(BigDecimal.valueOf(p.period))
						.divide(year, 2, RoundingMode.HALF_UP));
			}
		}
		return new BigDecimal[] { deal, interest };
	}

	/** The advert's image: a small PNG of its one colour. */
	private static Object image(String path) throws Exception {
		for (String[] ad : ADVERTS) {
			if (ad[0].endsWith(path)) {
				return new Bytes("image/png", StandInServer.png(64, 24, Integer.parseInt(ad[1], 16)));
			}
		}
		return error("图片不存在");
	}
}
