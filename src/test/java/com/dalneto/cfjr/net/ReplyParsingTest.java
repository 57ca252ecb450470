/*
 * Checks the two ways reply JSON becomes an IEntity. DataConvertUtil.jsonToBean skips keys the
 * bean lacks and gives null for an empty string. MRequest.parseNetworkResponse reads the nested
 * message and version objects, but an unknown key makes the whole Response a failure.
 */
package com.dalneto.cfjr.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalneto.cfjr.bean.IEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {

	@Test
	public void gsonFillsTheLoginAndIgnoresUnknownKeys() {
		IEntity entity = DataConvertUtil.jsonToBean("{\"flag\":\"success\",\"other\":1,"
				+ "\"login\":{\"id\":7,\"mobile\":\"13800000000\",\"userType\":\"enterprise\"}}",
				IEntity.class);
		assertEquals("success", entity.getFlag());
		assertEquals(Long.valueOf(7), entity.getLogin().getId());
		assertEquals("enterprise", entity.getLogin().getUserType());
		// An empty body must give null, not an entity with null fields.
		assertEquals(null, DataConvertUtil.jsonToBean("", IEntity.class));
	}

	@Test
	public void jacksonReadsMessageAndVersionButRefusesUnknownKeys() {
		Response<IEntity> ok = parse("{\"flag\":\"error\",\"message\":{\"cont\":\"验证码错误\"},"
				+ "\"version\":{\"filename\":\"a.apk\",\"version\":\"1.1\",\"url\":\"u\",\"forceAPP\":true}}");
		// isSuccess reports only that parsing worked; the reply's own flag here is "error".
		assertTrue(ok.isSuccess());
		assertEquals("验证码错误", ok.result.getMessage().getCont());
		assertEquals("1.1", ok.result.getVersion().version);
		assertTrue(ok.result.getVersion().isForceAPP());

		// The one extra "code" key inside message is enough to fail the whole parse, unlike the
		// jsonToBean path above.
		Response<IEntity> refused = parse("{\"flag\":\"success\",\"message\":{\"cont\":\"x\",\"code\":1}}");
		assertFalse(refused.isSuccess());
	}

	private Response<IEntity> parse(String json) {
		// Nothing is sent; only the parser runs, so method 0, the URL and both empty listener
		// callbacks never matter.
		MRequest<IEntity> request = new MRequest<IEntity>(0, "https://host.example/", IEntity.class,
				new DataListener<IEntity>() {
					@Override
					public void onResponse(IEntity response) {
					}

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// The charset in Content-Type makes the parser decode the bytes as UTF-8, matching
		// getBytes, so the Chinese message compares equal.
		return request.parseNetworkResponse(new NetworkResponse(json.getBytes(StandardCharsets.UTF_8),
				Collections.singletonMap("Content-Type", "application/json;charset=UTF-8")));
	}
}
