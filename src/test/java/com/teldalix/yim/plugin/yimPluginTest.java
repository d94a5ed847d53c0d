/*
 * Checks the plug-in's two round trips with the page, a business card picked and sent in a chat
 * and an order received in one, each ending with what the page gets back after a tap, plus a
 * cancelled pick and a repeated pick. Every test gets a fresh host from its field and starts its
 * own chat, and close calls host.close after each test even when an assertion fails.
 */
package com.teldalix.yim.plugin;

import static com.teldalix.yim.plugin.MsgViewHolderTest.text;
import static com.teldalix.yim.plugin.MsgViewHolderTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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

    @Test
    public void cardPickedInTheChatIsSentShownAndItsTapReachesThePage() throws Exception {
        ChatActivity chat = host.startChat("peer", 0);
        // The first result the page gets keeps its callback open, so later results can still reach
        // the same page callback.
        assertTrue(host.page.results.get(0).getKeepCallback());
        assertEquals(SessionTypeEnum.P2P, chat.getSessionType());

        Intent pickerIntent = host.tapCardAction(chat);
        // Tapping the card action asks the page for cards, which the page sees as back_type
        // "businesscard_request".
        assertEquals("businesscard_request", host.lastToPage().getString("back_type"));
        // Here the cards arrive before the picker opens; pickerOpenedAgainShowsEachCardOnce sends
        // them after it opens.
        host.sendCards(BusinessCardSelectorActivityTest.CARDS);
        BusinessCardSelectorActivity picker = CordovaHost.openPicker(pickerIntent).get();
        CordovaHost.pick(picker, 0);
        shadowOf(chat).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        View card = (View) chat.findViewById(R.id.businesscard_send).getParent();
        assertEquals(View.VISIBLE, visibility(card, R.id.businesscard_send));
        assertEquals("Alexander", text(card, R.id.businesscard_send_name));
        assertEquals("Acme", text(card, R.id.businesscard_send_company));
        assertEquals(" steel coal", text(card, R.id.businesscard_send_sell_tv));

        card.performClick();
        JSONObject back = host.lastToPage();
        assertEquals("businesscard_back", back.getString("back_type"));
        assertEquals("u1", back.getString("id"));
        assertEquals("{role:销售}", back.getString("data"));
    }

    @Test
    public void receivedOrderIsShownAndItsTapReachesThePage() throws Exception {
        // Session type 1 is asserted to give a Team chat, as 0 gives P2P in the card test.
        ChatActivity chat = host.startChat("team7", 1);
        assertEquals(SessionTypeEnum.Team, chat.getSessionType());
        chat.incomingMessageObserver.onEvent(List.of(MsgViewHolderTest.received("team7", MsgViewHolderTest.ORDER)));

        View order = (View) chat.findViewById(R.id.orderdetail_rev).getParent();
        assertEquals("报价", text(order, R.id.orderdetail_rev_type));
        order.performClick();
        JSONObject back = host.lastToPage();
        assertEquals("orderinfo_back", back.getString("back_type"));
        assertEquals("o9", back.getString("id"));
        assertEquals("{}", back.getString("data"));
    }

    @Test
    public void cancelledPickSendsNothing() throws Exception {
        ChatActivity chat = host.startChat("peer", 0);
        Intent pickerIntent = host.tapCardAction(chat);
        // A cancelled result with no data intent reaches the card action through
        // ChatActivity.onActivityResult; no message is shown, so no businesscard_send view exists.
        shadowOf(chat).receiveResult(pickerIntent, Activity.RESULT_CANCELED, null);
        assertNull(chat.findViewById(R.id.businesscard_send));
    }

    @Test
    public void pickerOpenedAgainShowsEachCardOnce() throws Exception {
        ChatActivity chat = host.startChat("peer", 0);
        Intent firstPick = host.tapCardAction(chat);
        host.sendCards(BusinessCardSelectorActivityTest.CARDS);
        // The first picker gets the cards and is finished without a pick.
        CordovaHost.openPicker(firstPick).get().finish();

        BusinessCardSelectorActivity picker = CordovaHost.openPicker(host.tapCardAction(chat)).get();
        // The cards are sent again after this picker opens; 3 is the count for one set of CARDS,
        // so cards from the first delivery and the repeat must not pile up in the list.
        host.sendCards(BusinessCardSelectorActivityTest.CARDS);
        ListView list = picker.findViewById(R.id.businesscard_selector_list);
        assertEquals(3, list.getAdapter().getCount());
    }
}
