/*
 * Turns the follow-read JSON reply into FollowRead objects. Each non-empty content field is
 * decrypted. The list is then saved through FollowReadDataMan under the source id and source given
 * at construction.
 */
package com.tormevex.bbctingli;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.EncryptUtil;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.readfollow.FollowRead;
import com.tormevex.readfollow.FollowReadDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FollowReadConvert implements IHttpJsonConvert {
	final TingShuDataMan dataMan;
    private final String sourceId;
    private final String source;
    FollowReadConvert(TingShuDataMan dataMan, String sourceId, String source) {
		this.dataMan = dataMan;
		this.sourceId = sourceId;
		this.source = source;
	}

	@Override
	public Object convert(String json) {
		List<FollowRead> followReadArticles = new ArrayList<FollowRead>();
		try {
			// Any failure in parsing, decryption or saving is swallowed. The caller gets the empty
			// starting list if parsing failed, or the parsed list if a later step failed. Saving
			// is skipped after any earlier failure.
			Map map = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
			followReadArticles = ReflectionUtil
					.fillMapByReflect(FollowRead.class, map);

			if (null != followReadArticles) {
				for (FollowRead followRead : followReadArticles) {
					String content = followRead.getContent();
					if (!TextUtils.isEmpty(content)) {
						// Content arrives Base64-encoded and encrypted. It is decoded, decrypted
						// and written back in place, so the saved and returned objects both hold
						// the decrypted text.
						byte[] base64 = EncryptUtil.decodeBase64(content);
						content = EncryptUtil.decrypt(base64);
						followRead.setContent(content);
					}
				}
			}

            FollowReadDataMan.getDataMan().saveFollowReads(followReadArticles,
                    sourceId, source);
		} catch (Exception e) {
		}
		return followReadArticles;
	}
}
