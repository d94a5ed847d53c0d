/*
 * Walks once through the card and order flows around yimPlugin, printing each step rather than
 * asserting it. The steps share one host and one chat and must run in this order: the card action
 * needs the open chat, the picker needs its intent, and each tap is read back from the page's
 * latest result.
 */
package com.teldalix.yim.plugin;

import static com.teldalix.yim.plugin.MsgViewHolderTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.session.ChatActivity;
import com.zgy365.zgy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The README's example (not in the default test run): the app's, Cordova's and the page's part
 * around yimPlugin, printing what the page receives and what the chat shows at each step.
 */
@RunWith(RobolectricTestRunner.class)
public class YimPluginExample {

    private final CordovaHost host = new CordovaHost();

    @Test
    public void run() throws Exception {
        System.out.println("page -> startChat [\"peer\", 0]");
        ChatActivity chat = host.startChat("peer", 0);
        System.out.println("chat open with " + chat.getAccount() + " (" + chat.getSessionType() + ")");

        // Robolectric's receiveResult uses this intent later to find the request code, which
        // ChatActivity.onActivityResult splits back into the action's place and its plain code.
        Intent pickerIntent = host.tapCardAction(chat);
        System.out.println("tap the card action; page receives " + host.lastToPage());
        System.out.println("page -> sendBusinessCardData " + BusinessCardSelectorActivityTest.CARDS);
        host.sendCards(BusinessCardSelectorActivityTest.CARDS);
        BusinessCardSelectorActivity picker = CordovaHost.openPicker(pickerIntent).get();
        CordovaHost.pick(picker, 0);
        shadowOf(chat).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Only one card has been sent, so the first businesscard_send view is that card's; its
        // parent is the view the tap is performed on.
        View card = (View) chat.findViewById(R.id.businesscard_send).getParent();
        System.out.println("picked a card; chat shows a sent card: " + text(card, R.id.businesscard_send_type) + " | "
                + text(card, R.id.businesscard_send_company) + " | " + text(card, R.id.businesscard_send_name)
                + " | " + text(card, R.id.businesscard_send_job) + " | sells" + text(card, R.id.businesscard_send_sell_tv));
        card.performClick();
        System.out.println("tap the card; page receives " + host.lastToPage());

        // Stands in for the IM SDK delivering a message; it is shown only because its session id
        // matches the chat's account, "peer".
        chat.incomingMessageObserver.onEvent(List.of(MsgViewHolderTest.received("peer", MsgViewHolderTest.ORDER)));
        View order = (View) chat.findViewById(R.id.orderdetail_rev).getParent();
        System.out.println("an order comes in; chat shows: " + text(order, R.id.orderdetail_rev_type) + " | "
                + text(order, R.id.orderdetail_rev_product) + " | " + text(order, R.id.orderdetail_rev_orderprice_liji));
        order.performClick();
        System.out.println("tap the order; page receives " + host.lastToPage());
        host.close();
    }
}
