package com.teldalix.yim.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.session.ChatActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.zgy365.zgy.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class yimPluginTest {

    private final CordovaHost host = new CordovaHost();

    @After
    public void close() {
        host.close();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cardPickedInTheChatIsSentShownAndItsTapReachesThePage() throws Exception {
        ChatActivity chat = host.startChat("peer", 0);
        assertTrue(host.page.results.get(0).getKeepCallback());
        assertEquals(SessionTypeEnum.P2P, chat.getSessionType());

        Intent pickerIntent = host.tapCardAction(chat);
        assertEquals("businesscard_request", host.lastToPage().getString("back_type"));
        host.sendCards(BusinessCardSelectorActivityTest.CARDS);
        BusinessCardSelectorActivity picker = CordovaHost.openPicker(pickerIntent).get();
        CordovaHost.pick(picker, 0);
        shadowOf(chat).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(View.VISIBLE, chat.findViewById(R.id.businesscard_send).getVisibility());
        assertEquals("Alexander", text(chat, R.id.businesscard_send_name));
        assertEquals("Acme", text(chat, R.id.businesscard_send_company));
        assertEquals(" steel coal", text(chat, R.id.businesscard_send_sell_tv));

        ((View) chat.findViewById(R.id.businesscard_send).getParent()).performClick();
        JSONObject back = host.lastToPage();
        assertEquals("businesscard_back", back.getString("back_type"));
        assertEquals("u1", back.getString("id"));
        assertEquals("{role:销售}", back.getString("data"));
    }

    @Test
    public void receivedOrderIsShownAndItsTapReachesThePage() throws Exception {
        ChatActivity chat = host.startChat("team7", 1);
        assertEquals(SessionTypeEnum.Team, chat.getSessionType());
        chat.incomingMessageObserver.onEvent(List.of(MsgViewHolderTest.received("team7", MsgViewHolderTest.ORDER)));

        assertEquals("报价", text(chat, R.id.orderdetail_rev_type));
        ((View) chat.findViewById(R.id.orderdetail_rev).getParent()).performClick();
        JSONObject back = host.lastToPage();
        assertEquals("orderinfo_back", back.getString("back_type"));
        assertEquals("o9", back.getString("id"));
        assertEquals("{}", back.getString("data"));
    }

    @Test
    public void cancelledPickSendsNothing() throws Exception {
        ChatActivity chat = host.startChat("peer", 0);
        Intent pickerIntent = host.tapCardAction(chat);
        shadowOf(chat).receiveResult(pickerIntent, Activity.RESULT_CANCELED, null);
        assertNull(chat.findViewById(R.id.businesscard_send));
    }

    @Test
    public void pickerOpenedAgainShowsEachCardOnce() throws Exception {
        ChatActivity chat = host.startChat("peer", 0);
        Intent firstPick = host.tapCardAction(chat);
        host.sendCards(BusinessCardSelectorActivityTest.CARDS);
        CordovaHost.openPicker(firstPick).get().finish();

        BusinessCardSelectorActivity picker = CordovaHost.openPicker(host.tapCardAction(chat)).get();
        host.sendCards(BusinessCardSelectorActivityTest.CARDS);
        ListView list = picker.findViewById(R.id.businesscard_selector_list);
        assertEquals(3, list.getAdapter().getCount());
    }
}
