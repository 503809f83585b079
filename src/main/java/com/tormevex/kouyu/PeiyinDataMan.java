/*
 * Dubbing data for one user. Favourites and ups are boolean prefs keyed by id, and each up change
 * also sends a request whose answer is ignored. A draft keeps the dubbed article as JSON in prefs.
 * Publishing takes two steps: uploadPeiyinAudios uploads every local recording of a target on a
 * background thread and sets its speakUrl, and the list it passes to success is what
 * publishPeiyins sends, together with the user and the draft article. Share lists come back
 * through the converters below.
 */
package com.tormevex.kouyu;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.FileUploadUtil;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dubbing data: favourites, ups and drafts on the device (prefs and PeiyinHSQLDataMan), recordings
 * uploaded to the file server, dubbings published to and listed from the tataeraapi server.
 */
public class PeiyinDataMan extends SuperDataMan {

    public interface UploadListener {
        void success(List<Peiyin> peiyins);

        void error(String msg);
    }

    private static PeiyinDataMan dataMan;

    /** Answers of fire-and-forget requests (ups) are not needed. */
    private static final HttpModuleHandleListener IGNORE = new HttpModuleHandleListener() {
        @Override
        public void onFail(Object request, String msg) {
        }

        @Override
        public void onComplete(Object request, Object result) {
        }
    };

    private PeiyinDataMan() {
    }

    public static synchronized PeiyinDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new PeiyinDataMan();
        }
        return dataMan;
    }

    public boolean isFavor(String id) {
        // One pref per dubbing, e.g. "peiyin_favor_42"; it reads false if it was never set.
        // removeFavors writes false rather than deleting the key.
        return getPref("peiyin_favor_" + id, false);
    }

    public void saveFavors(String id) {
        savePref("peiyin_favor_" + id, true);
    }

    public void removeFavors(String id) {
        savePref("peiyin_favor_" + id, false);
    }

    public boolean isUps(String shareId) {
        return getPref("peiyin_up_" + shareId, false);
    }

    public void addUpPeiyin(String shareId) {
        // The pref changes before the request is sent and is not rolled back if the request fails.
        savePref("peiyin_up_" + shareId, true);
        handle(URLS.TATAERAAPI_URL + "h=UpPeiyinShareHandler&id=" + shareId, new HashMap(), IGNORE, new ResultConvert());
    }

    public void cancelUpPeiyin(String shareId) {
        savePref("peiyin_up_" + shareId, false);
        handle(URLS.TATAERAAPI_URL + "h=CancelUpPeiyinShareHandler&id=" + shareId, new HashMap(), IGNORE, new ResultConvert());
    }

    /** Keeps the article being dubbed, so the dubbing can be published with its title and image. */
    public void savePeiyinDraft(TataActicle acticle) {
        // Keyed by article id; publishPeiyins reads the same key with its targetId, so the two
        // must be the same text.
        savePref("peiyin_draft_" + acticle.getId(), ETMan.getMananger().getGson().toJson(acticle));
    }

    /** Drops the recordings of the target. */
    public void removePeiyinDraft(String targetId) {
        // Only the stored recordings are deleted; the draft pref stays.
        PeiyinHSQLDataMan.getDbDataManager().deletePeiyinByTargetId(targetId);
    }

    /**
     * Uploads the target's recordings one by one; success gets them with their speakUrl set.
     * Both callbacks come off the main thread.
     */
    public void uploadPeiyinAudios(final String targetId, final UploadListener listener) {
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                // Read on the background thread; the Peiyin objects in this list are the ones
                // later handed to success.
                List<Peiyin> peiyins = PeiyinHSQLDataMan.getDbDataManager().listPeiyins(targetId);
                try {
                    if (peiyins.isEmpty()) {
                        // An empty list is reported as an error with the message "no recordings".
                        throw new Exception("no recordings");
                    }
                    User user = UserDataMan.getUserDataMan().getUser();
                    Map<String, String> params = new HashMap<String, String>();
                    // Without a signed-in user, an empty userId is sent.
                    params.put("userId", user == null ? "" : user.getOpenId());
                    for (Peiyin peiyin : peiyins) {
                        File file = new File(peiyin.getLocalPath());
                        // One multipart request per recording, made one after another. An accepted
                        // answer carries code "200" and the stored file's URL in "file0".
                        JSONObject answer = new JSONObject(FileUploadUtil.uploadSubmit(URLS.FILEUPLOAD_URL, params, new File[]{file}));
                        if (!"200".equals(answer.optString("code")) || TextUtils.isEmpty(answer.optString("file0"))) {
                            // Any refusal or exception stops the loop, and the later recordings
                            // are not uploaded. speakUrl is set only on these in-memory objects,
                            // not in the database.
                            throw new Exception("upload refused");
                        }
                        peiyin.setSpeakUrl(answer.optString("file0"));
                    }
                } catch (Exception e) {
                    listener.error(e.getMessage());
                    return;
                }
                // Reached only after every recording has a speakUrl.
                listener.success(peiyins);
            }
        });
    }

    /** Publishes the uploaded recordings as the signed-in user's dubbing of the target; result "ok". */
    public void publishPeiyins(List<Peiyin> peiyins, String targetId, HttpModuleHandleListener listener) {
        // Requires a signed-in user, because the user is dereferenced directly below.
        User user = UserDataMan.getUserDataMan().getUser();
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetId", targetId);
        params.put("type", "listen");
        params.put("openId", user.getOpenId());
        params.put("lType", user.getLoginType());
        params.put("userName", user.getNickname());
        params.put("photoUrl", user.getHeadImgUrl());
        TataActicle acticle = null;
        // The draft saved for this target comes first. Without a draft, the last listen article is
        // used only when its id matches. If neither is found, title, imgUrl and target are left
        // out.
        String draft = getPref("peiyin_draft_" + targetId, "");
        if (!TextUtils.isEmpty(draft)) {
            acticle = ETMan.getMananger().getGson().fromJson(draft, TataActicle.class);
        } else {
            // reached from the listen player, which keeps the article it plays as the last one
            ListenActicle last = ListenDataMan.getListenDataMan().getLastListenActicle();
            if (last != null && targetId.equals(String.valueOf(last.getId()))) {
                acticle = last.toTataActicle();
            }
        }
        if (acticle != null) {
            params.put("title", acticle.getTitle());
            params.put("imgUrl", acticle.getImgUrl());
            // The target map is sent as a JSON string inside the form parameters.
            params.put("target", ETMan.getMananger().getGson().toJson(acticle.getTarget()));
        }
        // The recordings go as one JSON array, including the speakUrl values set by the upload.
        params.put("datas", ETMan.getMananger().getGson().toJson(peiyins));
        handle(URLS.TATAERAAPI_URL + "h=PublishPeiyinHandler", params, listener, new ResultConvert());
    }

    /** One page (from 0) of the dubbings of a listen article. */
    public void listPeiyinShares(String itemId, int page, HttpModuleHandleListener listener) {
        handle(URLS.TATAERAAPI_URL + "h=QueryPeiyinSharesHandler&targetId=" + itemId + "&page=" + page, new HashMap(), listener, new ShareListConvert());
    }

    /** Dubbings published since the newest one pulled before. */
    public void pullPeiyinShares(HttpModuleHandleListener listener) {
        // A stored "0", also the default, asks for every published dubbing.
        String since = getPref("peiyin_share_since", "0");
        handle(URLS.TATAERAAPI_URL + "h=QueryNewPeiyinSharesHandler&since=" + since, new HashMap(), listener, new ShareListConvert() {
            @Override
            public Object convert(String body) {
                List<PeiyinShare> shares = (List<PeiyinShare>) super.convert(body);
                // Reads the pref again inside the converter and only moves it forward; for
                // example, stored 1000 and shares at 900 and 1500 save 1500. The pref is saved
                // before the listener gets the list.
                long newest = Long.parseLong(getPref("peiyin_share_since", "0"));
                for (PeiyinShare share : shares) {
                    newest = Math.max(newest, share.getUpdateTime());
                }
                savePref("peiyin_share_since", String.valueOf(newest));
                return shares;
            }
        });
    }

    /** Up counts of the shares, share id -> ups. */
    public void pullPeiyinUps(List<PeiyinShare> shares, HttpModuleHandleListener listener) {
        // Comma-joined ids, e.g. "3,7,9"; an empty list sends "ids=".
        StringBuilder ids = new StringBuilder();
        for (PeiyinShare share : shares) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(share.getId());
        }
        handle(URLS.TATAERAAPI_URL + "h=QueryPeiyinUpsHandler&ids=" + ids, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String body) {
                Map map = ETMan.getMananger().getGson().fromJson(body, HashMap.class);
                Map<String, Integer> ups = new HashMap<String, Integer>();
                // Expects "datas" to be a list of {id, ups} rows. Gson parses numbers as Double,
                // so longValue turns an id of 7.0 into the key "7".
                for (Object o : (List) map.get("datas")) {
                    Map row = (Map) o;
                    ups.put(String.valueOf(((Number) row.get("id")).longValue()), ((Number) row.get("ups")).intValue());
                }
                return ups;
            }
        });
    }

    static class ShareListConvert implements IHttpJsonConvert {
        @Override
        public Object convert(String body) {
            Map map = ETMan.getMananger().getGson().fromJson(body, HashMap.class);
            // pullPeiyinShares uses the result as a List of PeiyinShare.
            return ReflectionUtil.fillMapByReflect(PeiyinShare.class, map);
        }
    }

    static class ResultConvert implements IHttpJsonConvert {
        @Override
        public Object convert(String body) {
            Map map = ETMan.getMananger().getGson().fromJson(body, HashMap.class);
            // Gives null when the answer has no "result" entry.
            return map.get("result");
        }
    }
}
