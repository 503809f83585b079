/*
 * Fetches the signed-in user's messages of the given kinds, stores each one in the device table
 * and reports how many of that user's stored messages are unread. receiveMsgsFromUI builds the
 * request from the user's openId and the kinds. The converter, run on the server's answer, does
 * the storing and the counting. So the listener's onComplete receives an Integer count, not the
 * list of messages.
 */
package com.tormevex.msg;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's messages from the server; new ones are kept on the device (MsgSQLDataMan).
 */
public class MsgDataMan extends SuperDataMan {
    /**
     * Created lazily by the synchronized getter below and then reused.
     */
    private static MsgDataMan dataMan;

    private MsgDataMan() {
    }

    public static synchronized MsgDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new MsgDataMan();
        }
        return dataMan;
    }

    /**
     * Fetches the messages of the given kinds (comma separated) for the signed-in user, stores
     * the new ones and answers the user's unread count (Integer). Nobody signed in: onFail.
     */
    public void receiveMsgsFromUI(String types, HttpModuleHandleListener listener) {
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            listener.onFail(types, "not signed in");
            return;
        }
        // Final so the converter, which runs when the answer arrives, stores rows under the user
        // who was signed in when the request was made.
        final String openId = user.getOpenId();
        String url;
        try {
            // Both values are URL-encoded, so the commas in a kinds string such as "a,b" go out as
            // "a%2Cb"; an encoding failure is handed to onFail with the request's types as its
            // tag.
            url = "http://api.example/listenapi/api.s?h=QueryUserMsgsHandler&openId="
                    + URLEncoder.encode(openId, "utf-8") + "&types=" + URLEncoder.encode(types, "utf-8");
        } catch (Exception e) {
            listener.onFail(types, e.getMessage());
            return;
        }
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                Map map = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
                Object datas = map == null ? null : map.get("datas");
                MsgSQLDataMan db = MsgSQLDataMan.getDbDataManager();
                // An answer without a "datas" list stores nothing but still returns the count of
                // unread messages already kept for this user.
                if (datas instanceof List) {
                    for (Object o : (List) datas) {
                        Map msg = (Map) o;
                        Object time = msg.get("createTime");
                        // Gson reads JSON numbers into a HashMap as Double, so the time is taken
                        // through Number.longValue; an absent or non-numeric createTime is stored
                        // as 0.
                        long createTime = time instanceof Number ? ((Number) time).longValue() : 0L;
                        // The whole message map is stored again as JSON in content; saveMsg skips
                        // an id already kept for this user, so fetching the same messages again
                        // adds no duplicate rows.
                        db.saveMsg(String.valueOf(msg.get("id")), openId, String.valueOf(msg.get("type")),
                                createTime, ETMan.getMananger().getGson().toJson(msg));
                    }
                }
                return db.getUnReadedMsgNum(openId);
            }
        });
    }
}
