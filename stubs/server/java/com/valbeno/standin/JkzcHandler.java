package com.valbeno.standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/** Health self-tests (jkzc): the question tests by type, their questions and results, the tested counts. */
public class JkzcHandler implements Handler {
	/** Tests with their counts; AddCount raises TestCount here and later reads show it. */
	private static JSONArray s_tests;
	private static int s_serial;

	private static synchronized JSONArray tests() {
		if (s_tests == null) {
			s_tests = Data.array("jkzc_tests.json");
		}
		return s_tests;
	}

	private static JSONObject test(String id) throws Exception {
		JSONArray all = tests();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("TestID").equals(id)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("ResultStatus", new JSONObject().put("ResultCode", "0").put("ResultValue", "成功"));
	}

	private static Reply fail(String msg) throws Exception {
		return Reply.json(new JSONObject().put("ResultStatus", new JSONObject().put("ResultCode", "1").put("ResultValue", msg)));
	}

	@Override
	public Reply handle(Request r) throws Exception {
		if (r.path.startsWith("/jkzc/img/")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", out);
			return Reply.bytes("image/png", out.toByteArray());
		}
		String f = r.functionId();
		if (f == null || !f.startsWith("JKZC_")) {
			return null;
		}
		JSONObject a = r.action();
		synchronized (JkzcHandler.class) {
			if ("JKZC_GetTestList".equals(f)) {
				String type = a.optString("TypeID");
				int size = a.optInt("PageSize", 10);
				int from = (Math.max(a.optInt("PageIndex", 1), 1) - 1) * size;
				JSONArray all = tests();
				JSONArray page = new JSONArray();
				String typeName = "";
				int n = 0;
				for (int i = 0; i < all.length(); i++) {
					JSONObject t = all.getJSONObject(i);
					if (t.getString("TypeID").equals(type)) {
						typeName = t.getString("TypeName");
						if (n >= from && n < from + size) {
							page.put(new JSONObject().put("TestID", t.getString("TestID")).put("TestName", t.getString("TestName")));
						}
						n++;
					}
				}
				return Reply.json(ok().put("ListInfo", new JSONObject().put("ListTypeName", typeName).put("TotalCount", n))
						.put("TestList", page));
			}
			String id = a.optString("TestID");
			JSONObject t = test(id);
			if (t == null) {
				return fail("没有这个测试");
			}
			if ("JKZC_GetQuesList".equals(f)) {
				JSONObject q = Data.object("jkzc_questions.json").getJSONObject(id);
				JSONArray options = q.getJSONArray("Options");
				JSONObject test = new JSONObject().put("TestType", t.getString("TypeID")).put("TestTypeName", t.getString("TypeName"))
						.put("TestTitle", t.getString("TestName")).put("TestOptionsCount", String.valueOf(options.length()))
						.put("TestSummary", t.getString("TestSummary")).put("TestImage", "http://api.example/jkzc/img/" + id + ".png")
						.put("TestCount", t.getString("TestCount")).put("Good", t.getString("Good")).put("Bad", t.getString("Bad"));
				return Reply.json(ok().put("Test", test).put("OptionsList", options).put("AnswersList", q.getJSONArray("Answers"))
						.put("ResultList", Data.object("jkzc_results.json").getJSONArray(id)));
			}
			if ("JKZC_AddCount".equals(f)) {
				t.put("TestCount", String.valueOf(Integer.parseInt(t.getString("TestCount")) + 1));
				return Reply.json(ok().put("SerialID", id + "-" + (++s_serial)));
			}
		}
		return null;
	}
}
