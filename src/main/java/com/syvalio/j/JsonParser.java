package com.syvalio.j;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析讯飞听写结果json（ws[].cw[0].w 依次拼接为识别出的文字）.
 */
public class JsonParser {

	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// Only the first candidate, cw[0], is kept. Example: ws with w "你" then "好" gives
				// "你好".
				ret.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			// On error the text joined so far is still returned, and never null.
			e.printStackTrace();
		}
		return ret.toString();
	}
}
