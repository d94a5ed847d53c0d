/*
 * Renders custom messages through the card and order view holders and checks the views they fill.
 * Messages are built by parsing envelope JSON with CustomAttachParser and wrapping the attachment
 * in a P2P custom message, marked incoming for received ones. The holders show the send or the rev
 * half of their layout by that direction. Taps listens on the default EventBus around each test,
 * so a tap on a bound view is checked by the events it posts, the events yimPlugin forwards to the
 * page. Several tests bind one holder again and again, because a reused holder must clear what the
 * previous message set.
 */
package com.teldalix.yim.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zgy365.zgy.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MsgViewHolderTest {

    /**
     * Type 8 is the order envelope: one entry with three attributes, which the grid lays out as a
     * pair row and a single row, and no rscGbPrice.
     */
    static final String ORDER = "{\"type\":8,\"data\":{\"rscType\":\"pricing\",\"rscLjPrice\":\"3200\","
            + "\"rscOrderID\":\"o9\",\"rscTitle\":{\"material_chn\":\"Q235\",\"layer_1_chn\":\"板材\",\"layer_2_chn\":\"热轧\"},"
            + "\"rscContent\":[{\"name\":\"A\",\"attribute\":[{\"name\":\"厚\",\"value\":\"10\",\"unit\":\"mm\"},"
            + "{\"name\":\"宽\",\"value\":\"1500\",\"unit\":\"mm\"},{\"name\":\"长\",\"value\":\"6\",\"unit\":\"m\"}]}]}}";

    /**
     * Type 7 is the card envelope; buy is empty and transport has one item, so only the buy row
     * should hide.
     */
    static final String CARD = "{\"type\":7,\"data\":{"
            + "\"title_left\":\"TRADE_SALE\",\"title_right\":\"Acme\",\"url\":\"\",\"businesscard_name\":\"Li Lei\","
            + "\"businesscard_job\":\"\",\"businesscard_userid\":\"u1\",\"sell\":[\"steel\",\"coal\"],\"buy\":[],"
            + "\"transport\":[\"car\"]}}";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The holders take an adapter in their constructor; a bare one is used for inflate and bind.
     */
    private final BaseMultiItemFetchLoadAdapter adapter = new BaseMultiItemFetchLoadAdapter();
    private final Taps taps = new Taps();

    /**
     * Collects each event as back type, id and data joined by spaces, so one string pins all
     * three.
     */
    public static class Taps {
        final List<String> posted = new ArrayList<>();

        @Subscribe
        public void onCard(MsgViewHolderBusinessCard.SendBusinessCardEvent event) {
            posted.add(event.getBack_type() + " " + event.getId() + " " + event.getData());
        }

        @Subscribe
        public void onOrder(MsgViewHolderOrderDetail.SendOrderInfoEvent event) {
            posted.add(event.getBack_type() + " " + event.getId() + " " + event.getData());
        }
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(taps);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(taps);
    }

    static IMMessage received(String json) {
        return received("peer", json);
    }

    static IMMessage received(String account, String json) {
        // Only received messages set their direction to In; sent ones keep what MessageBuilder
        // gives, which the tests expect to show the send views.
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, new CustomAttachParser().parse(json));
        message.setDirect(MsgDirectionEnum.In);
        return message;
    }

    private static IMMessage sent(String json) {
        return sent(new CustomAttachParser().parse(json));
    }

    private static IMMessage sent(MsgAttachment attachment) {
        return MessageBuilder.createCustomMessage("peer", SessionTypeEnum.P2P, attachment);
    }

    /**
     * inflate gives the holder's view and bind fills it; later binds reuse that same view, which
     * is what the replace tests read.
     */
    private View show(MsgViewHolderBase holder, IMMessage message) {
        View view = holder.inflate(new LinearLayout(context));
        holder.bind(context, message);
        return view;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int visibility(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    @Test
    public void receivedCardShowsItsFieldsAndTapPostsTheCard() {
        View view = show(new MsgViewHolderBusinessCard(adapter), received(CARD));

        assertEquals(View.GONE, visibility(view, R.id.businesscard_send));
        assertEquals(View.VISIBLE, visibility(view, R.id.businesscard_rev));
        assertEquals("个人名片", text(view, R.id.businesscard_rev_type));
        assertEquals("Acme", text(view, R.id.businesscard_rev_company));
        assertEquals("Li Lei", text(view, R.id.businesscard_rev_name));
        // The role TRADE_SALE is shown as a label, not as its raw code.
        assertEquals("销售", text(view, R.id.businesscard_rev_job));
        // Each product is shown with a leading space: steel and coal become ' steel coal'.
        assertEquals(" steel coal", text(view, R.id.businesscard_rev_sell_tv));
        assertEquals(View.GONE, visibility(view, R.id.businesscard_rev_buy_lin));
        assertEquals(View.VISIBLE, visibility(view, R.id.businesscard_rev_transport_lin));
        assertEquals(" car", text(view, R.id.businesscard_rev_transport_tv));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.businesscard_default_head, shadowOf(
                ((ImageView) view.findViewById(R.id.businesscard_rev_head)).getDrawable()).getCreatedFromResId());

        view.performClick();
        // The tap posts businesscard_back with the card's userid and a data text holding its role
        // label.
        assertEquals(List.of("businesscard_back u1 {role:销售}"), taps.posted);
    }

    @Test
    public void sentCardHidesEmptyProductRowsAndAMissingJob() {
        BusinessCardAttachment card = new BusinessCardAttachment();
        card.setTitle_left("");
        card.setTitle_right("");
        card.setBusinesscard_name("Han");
        card.setBusinesscard_job("");
        card.setSell(JSON.parseArray("[]"));
        card.setBuy(JSON.parseArray("[]"));
        card.setTransport(JSON.parseArray("[]"));
        View view = show(new MsgViewHolderBusinessCard(adapter), sent(card));

        assertEquals(View.VISIBLE, visibility(view, R.id.businesscard_send));
        assertEquals(View.GONE, visibility(view, R.id.businesscard_rev));
        assertEquals("Han", text(view, R.id.businesscard_send_name));
        // An empty job hides the job view, and empty arrays hide the whole product rows.
        assertEquals(View.GONE, visibility(view, R.id.businesscard_send_job));
        assertEquals(View.GONE, visibility(view, R.id.businesscard_send_sell_lin));
        assertEquals(View.GONE, visibility(view, R.id.businesscard_send_buy_lin));
        assertEquals(View.GONE, visibility(view, R.id.businesscard_send_transport_lin));
    }

    @Test
    public void cardWithoutProductListsHidesTheRowsAnEarlierCardShowed() {
        // This card lacks sell, buy and transport; binding it after CARD must hide rows the
        // earlier bind made visible, on both the send and rev halves.
        String bare = "{\"type\":7,\"data\":{\"title_left\":\"\",\"title_right\":\"\",\"businesscard_job\":\"\"}}";
        MsgViewHolderBusinessCard holder = new MsgViewHolderBusinessCard(adapter);
        View view = show(holder, sent(CARD));
        holder.bind(context, sent(bare));
        assertEquals(View.GONE, visibility(view, R.id.businesscard_send_sell_lin));
        assertEquals(View.GONE, visibility(view, R.id.businesscard_send_transport_lin));

        holder.bind(context, received(CARD));
        holder.bind(context, received(bare));
        assertEquals(View.GONE, visibility(view, R.id.businesscard_rev_sell_lin));
        assertEquals(View.GONE, visibility(view, R.id.businesscard_rev_transport_lin));
    }

    @Test
    public void receivedOrderShowsItsFieldsAndGridAndTapPostsTheOrder() {
        View view = show(new MsgViewHolderOrderDetail(adapter), received(ORDER));

        assertEquals(View.GONE, visibility(view, R.id.orderdetail_send));
        assertEquals("报价", text(view, R.id.orderdetail_rev_type));
        // The product line joins material, layer 1 and layer 2, each followed by a space.
        assertEquals("Q235 板材 热轧 ", text(view, R.id.orderdetail_rev_product));
        assertEquals("3200", text(view, R.id.orderdetail_rev_orderprice_liji));
        // rscGbPrice is absent here, so its row hides while the rscLjPrice row shows.
        assertEquals(View.GONE, visibility(view, R.id.orderdetail_rev_orderprice_guobang_lin));
        LinearLayout grid = view.findViewById(R.id.orderdetail_rev_product_zblin);
        // Three attributes fill one row of two (itemlin1, which also carries the entry name) and
        // one row of one (itemlin2).
        assertEquals(2, grid.getChildCount());
        View pair = grid.getChildAt(0);
        assertEquals("A", text(pair, R.id.orderdetail_product_itemlin1_topname));
        assertEquals("厚", text(pair, R.id.orderdetail_product_itemlin1_leftname));
        // Value and unit are joined with no space: 10 and mm give 10mm.
        assertEquals("10mm", text(pair, R.id.orderdetail_product_itemlin1_leftunit));
        assertEquals("宽", text(pair, R.id.orderdetail_product_itemlin1_rightname));
        assertEquals("1500mm", text(pair, R.id.orderdetail_product_itemlin1_rightunit));
        View single = grid.getChildAt(1);
        assertEquals("长", text(single, R.id.orderdetail_product_itemlin2_leftname));
        assertEquals("6m", text(single, R.id.orderdetail_product_itemlin2_leftunit));

        view.performClick();
        // The order tap posts orderinfo_back with the order id and an empty data object.
        assertEquals(List.of("orderinfo_back o9 {}"), taps.posted);
    }

    @Test
    public void orderWithSeveralEntriesShowsTwoEntriesOfAtMostTwoRows() {
        // Entry A has six attributes, B one and C two. The grid is expected to hold at most two
        // entries of at most two rows each. A's a1 to a4 make two pair rows and a5 and a6 are
        // dropped, B adds one single row, and C is not shown, giving three rows.
        ChatNowOrderDetailAttachment order = new ChatNowOrderDetailAttachment();
        order.setRscType("other");
        order.setRscGbPrice("3100");
        order.setRscContent(JSON.parseArray("[{\"name\":\"A\",\"attribute\":["
                + "{\"name\":\"a1\"},{\"name\":\"a2\"},{\"name\":\"a3\"},{\"name\":\"a4\"},{\"name\":\"a5\"},{\"name\":\"a6\"}]},"
                + "{\"name\":\"B\",\"attribute\":[{\"name\":\"b1\"}]},"
                + "{\"name\":\"C\",\"attribute\":[{\"name\":\"c1\"},{\"name\":\"c2\"}]}]"));
        View view = show(new MsgViewHolderOrderDetail(adapter), sent(order));

        // rscType other matches no known type and gets the fallback label; with only rscGbPrice
        // set, the rscLjPrice row hides.
        assertEquals("未知", text(view, R.id.orderdetail_send_type));
        assertEquals(View.GONE, visibility(view, R.id.orderdetail_send_orderprice_liji_lin));
        assertEquals("3100", text(view, R.id.orderdetail_send_orderprice_guobang));
        LinearLayout grid = view.findViewById(R.id.orderdetail_send_product_zblin);
        assertEquals(3, grid.getChildCount());
        assertEquals("a3", text(grid.getChildAt(1), R.id.orderdetail_product_itemlin1_leftname));
        assertEquals("b1", text(grid.getChildAt(2), R.id.orderdetail_product_itemlin2_leftname));
    }

    @Test
    public void secondMessageInTheSameHolderReplacesTheFirst() {
        MsgViewHolderOrderDetail holder = new MsgViewHolderOrderDetail(adapter);
        View view = show(holder, received(ORDER));
        // The second order differs in type, prices, title and content, so each view must be
        // rewritten rather than appended to; the grid drops to one row.
        holder.bind(context, received("{\"type\":8,\"data\":{\"rscType\":\"demand\",\"rscGbPrice\":\"90\","
                + "\"rscTitle\":{\"material_chn\":\"Cu\"},\"rscContent\":[{\"name\":\"B\",\"attribute\":["
                + "{\"name\":\"x\",\"value\":\"1\",\"unit\":\"t\"},{\"name\":\"y\",\"value\":\"2\",\"unit\":\"t\"}]}]}}"));

        assertEquals("采购", text(view, R.id.orderdetail_rev_type));
        // With only material_chn present, the missing layers add nothing, leaving 'Cu '.
        assertEquals("Cu ", text(view, R.id.orderdetail_rev_product));
        assertEquals(View.GONE, visibility(view, R.id.orderdetail_rev_orderprice_liji_lin));
        assertEquals(View.VISIBLE, visibility(view, R.id.orderdetail_rev_orderprice_guobang_lin));
        LinearLayout grid = view.findViewById(R.id.orderdetail_rev_product_zblin);
        assertEquals(1, grid.getChildCount());
        assertEquals("B", text(grid.getChildAt(0), R.id.orderdetail_product_itemlin1_topname));

        // No rscTitle at all must clear the product line to empty, on both halves.
        String untitled = "{\"type\":8,\"data\":{\"rscType\":\"other\",\"rscContent\":[]}}";
        holder.bind(context, received(untitled));
        assertEquals("", text(view, R.id.orderdetail_rev_product));
        holder.bind(context, sent(ORDER));
        holder.bind(context, sent(untitled));
        assertEquals("", text(view, R.id.orderdetail_send_product));
    }
}
