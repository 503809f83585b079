package com.tormevex.bbctingli;

import android.widget.ListView;

import com.tormevex.OnStubServer;
import com.tormevex.bbctingli.listen.LazyReadListenerPowerBrowser;
import com.tormevex.bbctingli.tools.HistoryActicleActivity;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.record.ActicleRecordManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class HistoryTest extends OnStubServer {

    private static void listened(long id, String title) {
        ListenActicle a = new ListenActicle();
        a.setId(id);
        a.setTitle(title);
        ActicleRecordManager.getInstance().addRecord(a);
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_ok).performClick();
    }

    @Test
    public void historyListsRecordsOpensDeletesOneAndClearsAllAfterConfirming() {
        ActicleRecordManager.getInstance().clearAll();
        listened(1001, "BBC 六分钟英语：咖啡的历史");
        listened(1002, "BBC 六分钟英语：我们为什么会做梦");
        listened(1003, "The Road Not Taken 未选择的路");
        HistoryActicleActivity activity = Robolectric.buildActivity(HistoryActicleActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.xListView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("The Road Not Taken 未选择的路", ((TataActicle) list.getAdapter().getItem(0)).getTitle());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, ActicleRecordManager.getInstance().listRecords(0, 1000).size());

        list.performItemClick(null, 0, 0);
        opened(activity, LazyReadListenerPowerBrowser.class);

        activity.findViewById(R.id.deletetranslate).performClick();
        assertEquals(2, list.getAdapter().getCount());
        confirm();
        assertEquals(0, list.getAdapter().getCount());
    }
}
