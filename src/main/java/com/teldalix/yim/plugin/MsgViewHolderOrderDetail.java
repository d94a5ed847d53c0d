/*
 * Renders a chat message whose attachment is an order, and turns a tap on it into an EventBus
 * event. The base holder first calls getContentResId and inflateContentView to set up the views,
 * then calls bindContentView for each message. bindContentView picks the sender or receiver panel
 * by isReceivedMessage, fills in the order type, the product title and two optional price rows,
 * and rebuilds a list of attribute rows from the attachment's JSON content. Two private helpers
 * turn the order type code into a label and join the title fields. onItemClick posts a
 * SendOrderInfoEvent that carries the attachment's order ID to whatever subscribers are registered
 * on the default bus.
 */
package com.teldalix.yim.plugin;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.zgy365.zgy.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds two copies of the same order card, one for messages this side sent and one for received
 * messages. Both are in the layout, and each bind shows exactly one of them.
 */
public class MsgViewHolderOrderDetail extends  MsgViewHolderBase {

    /**
     * Receiver-side card. revView is the whole panel, and rev_zblin is the container that
     * bindContentView clears and refills with attribute rows. The four text views show the order
     * type, the product title and the two prices.
     */
    private LinearLayout revView;
    private LinearLayout rev_zblin;
    private TextView rev_type_tv;
    private TextView rev_product_tv;
    private TextView rev_liji_tv;
    private TextView rev_guobang_tv;

    /**
     * Wrapper rows around rev_liji_tv and rev_guobang_tv. bindContentView hides a whole wrapper,
     * label included, when its price is null, instead of leaving an empty value on screen.
     */
    private LinearLayout rev_pricelin;
    private LinearLayout rev_gblin;

    /**
     * Sender-side copy of the receiver fields, filled by the same steps in the other branch of
     * bindContentView.
     */
    private LinearLayout sendView;
    private LinearLayout send_zblin;
    private TextView send_type_tv;
    private TextView send_product_tv;
    private TextView send_liji_tv;
    private TextView send_guobang_tv;

    /**
     * Sender-side price wrappers, shown or hidden by the same null rule as rev_pricelin and
     * rev_gblin.
     */
    private LinearLayout send_pricelin;
    private LinearLayout send_gblin;

    /**
     * Only passes the adapter on to MsgViewHolderBase; the views are looked up later, in
     * inflateContentView.
     */
    public MsgViewHolderOrderDetail(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        // Layout for the message body. It must contain both the orderdetail_rev and
        // orderdetail_send panels and every id looked up in inflateContentView; otherwise
        // findViewById returns null for that field and bindContentView fails when it uses it.
        return R.layout.orderdetail_item;
    }

    @Override
    protected void inflateContentView() {
        // Resolves each view once and caches it in a field. bindContentView runs again for each
        // message shown in this holder and looks up nothing itself, except inside the row layouts
        // it inflates fresh.
        revView = (LinearLayout)findViewById(R.id.orderdetail_rev);
        rev_zblin = (LinearLayout)findViewById(R.id.orderdetail_rev_product_zblin);
        rev_type_tv = (TextView) findViewById(R.id.orderdetail_rev_type);
        rev_product_tv = (TextView) findViewById(R.id.orderdetail_rev_product);
        rev_liji_tv = (TextView) findViewById(R.id.orderdetail_rev_orderprice_liji);
        rev_guobang_tv = (TextView) findViewById(R.id.orderdetail_rev_orderprice_guobang);
        rev_pricelin =(LinearLayout)findViewById(R.id.orderdetail_rev_orderprice_liji_lin);
        rev_gblin = (LinearLayout)findViewById(R.id.orderdetail_rev_orderprice_guobang_lin);

        // Sender ids mirror the receiver ids, with send in place of rev.
        sendView = (LinearLayout)findViewById(R.id.orderdetail_send);
        send_zblin = (LinearLayout)findViewById(R.id.orderdetail_send_product_zblin);
        send_type_tv = (TextView) findViewById(R.id.orderdetail_send_type);
        send_product_tv = (TextView) findViewById(R.id.orderdetail_send_product);
        send_liji_tv = (TextView) findViewById(R.id.orderdetail_send_orderprice_liji);
        send_guobang_tv = (TextView) findViewById(R.id.orderdetail_send_orderprice_guobang);
        send_pricelin =(LinearLayout)findViewById(R.id.orderdetail_send_orderprice_liji_lin);
        send_gblin = (LinearLayout)findViewById(R.id.orderdetail_send_orderprice_guobang_lin);

    }

    @Override
    protected void bindContentView() {
        // The attachment is cast without a check, so a message with any other attachment type
        // throws ClassCastException here.
        ChatNowOrderDetailAttachment attachment = (ChatNowOrderDetailAttachment) message.getAttachment();
        // Outgoing messages show the send panel and incoming ones the receive panel. Both
        // visibilities are set on every bind because the holder is reused, and it may still be
        // showing the other panel from an earlier message.
        if(!isReceivedMessage()){
            //发送
            sendView.setVisibility(View.VISIBLE);
            // getOrderType, called next, calls equals on the raw type code, so a null type code
            // throws there.
            revView.setVisibility(View.GONE);

            //发送的是订单信息
            send_type_tv.setText(getOrderType(attachment.getRscType()));//订单类型
            // If the title is null, the product text is cleared so that a reused view never keeps
            // an earlier message's title.
            if (attachment.getRscTitle() != null) {
                send_product_tv.setText(getProductTitle(attachment.getRscTitle()));//品名规格

            } else {
                send_product_tv.setText("");
            }
            // Each price is optional. A null price hides its whole row; a non-null price, even an
            // empty one, shows the row with that text. Setting VISIBLE explicitly matters because
            // an earlier bind may have hidden the row.
            if (attachment.getRscLjPrice() != null) {
                send_pricelin.setVisibility(View.VISIBLE);
                send_liji_tv.setText(attachment.getRscLjPrice());
            } else {
                send_pricelin.setVisibility(View.GONE);
            }

            // The second price row follows the same null rule as the first, independently of it,
            // so zero, one or both price rows can appear.
            if (attachment.getRscGbPrice() != null) {
                send_gblin.setVisibility(View.VISIBLE);
                send_guobang_tv.setText(attachment.getRscGbPrice());
            } else {
                send_gblin.setVisibility(View.GONE);
            }

            //根据返回来的产品信息中的属性值个数 进行动态加载布局 如果有一个属性则加载布局二（有一个属性在中间） 2个属性，则加载布局1，即每行有2个属性 .以此规则往下推
            send_zblin.removeAllViews();//清空所有的子View
            // The container is cleared just before this because rows are added with addView on
            // every bind; otherwise rows from the previous message in this holder would stay above
            // the new ones. rscContent is read as an array of products, each a JSON object with a
            // name and an attribute array whose items carry name, value and unit.
            JSONArray product_name_JsonArray = attachment.getRscContent();
            // Size 1 takes the single-product branch. Any other size, including 0, goes to the
            // loop for several products, which adds nothing for an empty array and so leaves the
            // container empty.
            if (product_name_JsonArray.size() == 1) {
                //只有一个型号
                JSONObject product_name_JsonObject = (JSONObject) product_name_JsonArray.get(0);
                JSONArray attribute_JsonArray = product_name_JsonObject.getJSONArray("attribute");
                int attribute = attribute_JsonArray.size();//属性值的个数
                // Even count: line = count / 2 rows of two. For example, 4 attributes give rows
                // [0,1] and [2,3], and 6 give line = 3, but the i < 2 check drops the third row
                // with attributes 4 and 5. A count of 0 gives no rows.
                if (attribute % 2 == 0) {
                    // 返回来的属性值个数是双数
                    int line = attribute / 2;//返回来有几行属性,最大显示几行属性值
                    for (int i = 0; i < line; i++) {
                        if (i < 2) {
                            // Each row is a fresh inflation of the two-column layout with no
                            // parent. The product name is written into the row's top label on
                            // every row, so a product with two rows shows its name twice.
                            LinearLayout send_zblayout1 = (LinearLayout) View.inflate(context, R.layout.custom_message_orderdetail_zblayout1, null);//加载自定义视图
                            TextView leftname = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_leftname);
                            TextView leftunit = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_leftunit);
                            TextView rightname = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_rightname);
                            TextView rightunit = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_rightunit);
                            TextView topname = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_topname);
                            topname.setText(product_name_JsonObject.getString("name"));
                            // Row i takes attributes 2i and 2i+1. Value and unit are joined with
                            // no separator, so value 5 and unit kg show as 5kg.
                            JSONObject left_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(i * 2); //最多显示两行，即前4个属性
                            JSONObject right_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(i * 2 + 1);
                            leftname.setText(left_attribute_JsonObject.getString("name"));
                            leftunit.setText(left_attribute_JsonObject.getString("value") + left_attribute_JsonObject.getString("unit"));
                            rightname.setText(right_attribute_JsonObject.getString("name"));
                            rightunit.setText(right_attribute_JsonObject.getString("value") + right_attribute_JsonObject.getString("unit"));
                            send_zblin.addView(send_zblayout1);
                        }
                    }
                } else {
                    //返回来的属性值个数是单数
                    int line = ((attribute - 1) / 2) + 1;
                    // Odd count: line = (count - 1) / 2 + 1, and the last row holds a single
                    // attribute. For 3 attributes, line = 2: row 0 pairs attributes 0 and 1, and
                    // row 1 is the single-column row with attribute 2. For 1 attribute, line = 1
                    // and only the single row is built. For 5, line = 3, but i < 2 keeps rows 0
                    // and 1 only, so the single row is never reached and attribute 4 is not shown.
                    for (int i = 0; i <= line - 1; i++) {
                        if (i < 2) {
                            // The one-column layout is used only when the last row falls inside
                            // the two-row limit, which happens only for 1 or 3 attributes.
                            if (i == line - 1) {
                                //最后一次循环，只有1个属性居中显示
                                LinearLayout send_zblayout2 = (LinearLayout) View.inflate(context, R.layout.custom_message_orderdetail_zblayout2, null);
                                TextView leftname = (TextView) send_zblayout2.findViewById(R.id.orderdetail_product_itemlin2_leftname);
                                TextView leftunit = (TextView) send_zblayout2.findViewById(R.id.orderdetail_product_itemlin2_leftunit);
                                TextView topname = (TextView) send_zblayout2.findViewById(R.id.orderdetail_product_itemlin2_topname);
                                topname.setText(product_name_JsonObject.getString("name"));
                                // The single row starts at attribute 2 * (line - 1), which for an
                                // odd count is the last index, count - 1.
                                JSONObject left_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(i * 2);
                                leftname.setText(left_attribute_JsonObject.getString("name"));
                                leftunit.setText(left_attribute_JsonObject.getString("value") + left_attribute_JsonObject.getString("unit"));
                                send_zblin.addView(send_zblayout2);
                            } else {
                                // Full rows before the last pair attributes the same way as in the
                                // even case. For an odd count, index 2i+1 stays below count here
                                // because i < line - 1.
                                LinearLayout send_zblayout1 = (LinearLayout) View.inflate(context, R.layout.custom_message_orderdetail_zblayout1, null);
                                TextView leftname = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_leftname);
                                TextView leftunit = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_leftunit);
                                TextView rightname = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_rightname);
                                TextView rightunit = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_rightunit);
                                TextView topname = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_topname);
                                topname.setText(product_name_JsonObject.getString("name"));
                                JSONObject left_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(i * 2); //最多显示两行，即前4个属性
                                JSONObject right_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(i * 2 + 1);
                                leftname.setText(left_attribute_JsonObject.getString("name"));
                                leftunit.setText(left_attribute_JsonObject.getString("value") + left_attribute_JsonObject.getString("unit"));
                                rightname.setText(right_attribute_JsonObject.getString("name"));
                                rightunit.setText(right_attribute_JsonObject.getString("value") + right_attribute_JsonObject.getString("unit"));
                                send_zblin.addView(send_zblayout1);
                            }
                        }
                    }
                }
            } else {
                //多个型号
                for (int i = 0; i < product_name_JsonArray.size(); i++) {
                    // With zero or several products, only the first two are drawn, each under the
                    // same limit of two rows. That gives at most four rows and eight attributes,
                    // all added in order to the same container.
                    if (i < 2) {
                        // Products are cast to JSONObject without a check, the same as in the
                        // single-product branch.
                        JSONObject product_name_JsonObject = (JSONObject) product_name_JsonArray.get(i);
                        JSONArray attribute_JsonArray = product_name_JsonObject.getJSONArray("attribute");
                        int attribute = attribute_JsonArray.size();//属性值的个数
                        // This builds each product's rows like the single-product branch, with j
                        // in place of i, so the row counts and attribute indices worked out there
                        // apply here per product.
                        if (attribute % 2 == 0) {
                            // 返回来的属性值个数是双数
                            int line = attribute / 2;//返回来有几行属性,最大显示几行属性值
                            for (int j = 0; j < line; j++) {
                                if (j < 2) {
                                    LinearLayout send_zblayout1 = (LinearLayout) View.inflate(context, R.layout.custom_message_orderdetail_zblayout1, null);
                                    TextView leftname = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_leftname);
                                    TextView leftunit = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_leftunit);
                                    TextView rightname = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_rightname);
                                    TextView rightunit = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_rightunit);
                                    TextView topname = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_topname);
                                    topname.setText(product_name_JsonObject.getString("name"));
                                    JSONObject left_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(j * 2); //最多显示两行，即前4个属性
                                    JSONObject right_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(j * 2 + 1);
                                    leftname.setText(left_attribute_JsonObject.getString("name"));
                                    leftunit.setText(left_attribute_JsonObject.getString("value") + left_attribute_JsonObject.getString("unit"));
                                    rightname.setText(right_attribute_JsonObject.getString("name"));
                                    rightunit.setText(right_attribute_JsonObject.getString("value") + right_attribute_JsonObject.getString("unit"));
                                    send_zblin.addView(send_zblayout1);
                                }
                            }
                        } else {
                            //返回来的属性值个数是单数
                            int line = ((attribute - 1) / 2) + 1;
                            for (int j = 0; j <= line - 1; j++) {
                                if (j < 2) {
                                    // As in the single-product branch, the one-column last row is
                                    // reached only when the product has 1 or 3 attributes.
                                    if (j == line - 1) {
                                        //最后一次循环，只有1个属性居中显示
                                        LinearLayout send_zblayout2 = (LinearLayout) View.inflate(context, R.layout.custom_message_orderdetail_zblayout2, null);
                                        TextView leftname = (TextView) send_zblayout2.findViewById(R.id.orderdetail_product_itemlin2_leftname);
                                        TextView leftunit = (TextView) send_zblayout2.findViewById(R.id.orderdetail_product_itemlin2_leftunit);
                                        TextView topname = (TextView) send_zblayout2.findViewById(R.id.orderdetail_product_itemlin2_topname);
                                        topname.setText(product_name_JsonObject.getString("name"));
                                        JSONObject left_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(j * 2);
                                        leftname.setText(left_attribute_JsonObject.getString("name"));
                                        leftunit.setText(left_attribute_JsonObject.getString("value") + left_attribute_JsonObject.getString("unit"));
                                        send_zblin.addView(send_zblayout2);
                                    } else {
                                        // A paired row for a product with an odd attribute count;
                                        // it takes attributes 2j and 2j+1.
                                        LinearLayout send_zblayout1 = (LinearLayout) View.inflate(context, R.layout.custom_message_orderdetail_zblayout1, null);
                                        TextView leftname = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_leftname);
                                        TextView leftunit = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_leftunit);
                                        TextView rightname = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_rightname);
                                        TextView rightunit = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_rightunit);
                                        TextView topname = (TextView) send_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_topname);
                                        topname.setText(product_name_JsonObject.getString("name"));
                                        JSONObject left_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(j * 2); //最多显示两行，即前4个属性
                                        JSONObject right_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(j * 2 + 1);
                                        leftname.setText(left_attribute_JsonObject.getString("name"));
                                        leftunit.setText(left_attribute_JsonObject.getString("value") + left_attribute_JsonObject.getString("unit"));
                                        rightname.setText(right_attribute_JsonObject.getString("name"));
                                        rightunit.setText(right_attribute_JsonObject.getString("value") + right_attribute_JsonObject.getString("unit"));
                                        send_zblin.addView(send_zblayout1);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }else{
            //接收
            sendView.setVisibility(View.GONE);
            // Receiving side, the mirror of the send branch: the same visibility, title, price and
            // row rules, applied to the rev_ fields.
            revView.setVisibility(View.VISIBLE);

            //接收的是订单信息
            rev_type_tv.setText(getOrderType(attachment.getRscType()));//订单类型
            // A null title clears the text, so a reused view never keeps an earlier message's
            // title.
            if (attachment.getRscTitle() != null) {
                rev_product_tv.setText(getProductTitle(attachment.getRscTitle()));//品名规格

            } else {
                rev_product_tv.setText("");
            }
            // A null price hides the whole wrapper row. VISIBLE is set again when the price is
            // present because the row may be hidden from the previous message bound here.
            if (attachment.getRscLjPrice() != null) {
                rev_pricelin.setVisibility(View.VISIBLE);
                rev_liji_tv.setText(attachment.getRscLjPrice());
            } else {
                rev_pricelin.setVisibility(View.GONE);
            }

            // The second price is shown or hidden on its own, independently of the first.
            if (attachment.getRscGbPrice() != null) {
                rev_gblin.setVisibility(View.VISIBLE);
                rev_guobang_tv.setText(attachment.getRscGbPrice());
            } else {
                rev_gblin.setVisibility(View.GONE);
            }

            //根据返回来的产品信息中的属性值个数 进行动态加载布局 如果有一个属性则加载布局二（有一个属性在中间） 2个属性，则加载布局1，即每行有2个属性 .以此规则往下推
            rev_zblin.removeAllViews();//清空所有的子View
            // rev_zblin is emptied just above. This is needed for the same reason as on the send
            // side: every bind appends rows with addView.
            JSONArray product_name_JsonArray = attachment.getRscContent();
            // As on the send side, exactly one product takes this branch, and an empty or larger
            // array goes to the loop below.
            if (product_name_JsonArray.size() == 1) {
                //只有一个型号
                JSONObject product_name_JsonObject = (JSONObject) product_name_JsonArray.get(0);
                JSONArray attribute_JsonArray = product_name_JsonObject.getJSONArray("attribute");
                int attribute = attribute_JsonArray.size();//属性值的个数
                // Even count gives count / 2 rows, capped at two, for example 4 attributes give
                // two full rows and 6 still give two.
                if (attribute % 2 == 0) {
                    // 返回来的属性值个数是双数
                    int line = attribute / 2;//返回来有几行属性,最大显示几行属性值
                    for (int i = 0; i < line; i++) {
                        if (i < 2) {
                            LinearLayout rev_zblayout1 = (LinearLayout) View.inflate(context, R.layout.custom_message_orderdetail_zblayout1, null);//加载自定义视图
                            TextView leftname = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_leftname);
                            TextView leftunit = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_leftunit);
                            TextView rightname = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_rightname);
                            TextView rightunit = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_rightunit);
                            TextView topname = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_topname);
                            topname.setText(product_name_JsonObject.getString("name"));
                            JSONObject left_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(i * 2); //最多显示两行，即前4个属性
                            JSONObject right_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(i * 2 + 1);
                            leftname.setText(left_attribute_JsonObject.getString("name"));
                            leftunit.setText(left_attribute_JsonObject.getString("value") + left_attribute_JsonObject.getString("unit"));
                            rightname.setText(right_attribute_JsonObject.getString("name"));
                            rightunit.setText(right_attribute_JsonObject.getString("value") + right_attribute_JsonObject.getString("unit"));
                            rev_zblin.addView(rev_zblayout1);
                        }
                    }
                } else {
                    //返回来的属性值个数是单数
                    int line = ((attribute - 1) / 2) + 1;
                    // Odd count gives (count - 1) / 2 + 1 rows, capped at two, and the
                    // single-column row is built only when it is the first or second row.
                    for (int i = 0; i <= line - 1; i++) {
                        if (i < 2) {
                            if (i == line - 1) {
                                //最后一次循环，只有1个属性居中显示
                                LinearLayout rev_zblayout2 = (LinearLayout) View.inflate(context, R.layout.custom_message_orderdetail_zblayout2, null);
                                TextView leftname = (TextView) rev_zblayout2.findViewById(R.id.orderdetail_product_itemlin2_leftname);
                                TextView leftunit = (TextView) rev_zblayout2.findViewById(R.id.orderdetail_product_itemlin2_leftunit);
                                TextView topname = (TextView) rev_zblayout2.findViewById(R.id.orderdetail_product_itemlin2_topname);
                                topname.setText(product_name_JsonObject.getString("name"));
                                JSONObject left_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(i * 2);
                                leftname.setText(left_attribute_JsonObject.getString("name"));
                                leftunit.setText(left_attribute_JsonObject.getString("value") + left_attribute_JsonObject.getString("unit"));
                                rev_zblin.addView(rev_zblayout2);
                            } else {
                                LinearLayout rev_zblayout1 = (LinearLayout) View.inflate(context, R.layout.custom_message_orderdetail_zblayout1, null);
                                TextView leftname = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_leftname);
                                TextView leftunit = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_leftunit);
                                TextView rightname = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_rightname);
                                TextView rightunit = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_rightunit);
                                TextView topname = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_topname);
                                topname.setText(product_name_JsonObject.getString("name"));
                                JSONObject left_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(i * 2); //最多显示两行，即前4个属性
                                JSONObject right_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(i * 2 + 1);
                                leftname.setText(left_attribute_JsonObject.getString("name"));
                                leftunit.setText(left_attribute_JsonObject.getString("value") + left_attribute_JsonObject.getString("unit"));
                                rightname.setText(right_attribute_JsonObject.getString("name"));
                                rightunit.setText(right_attribute_JsonObject.getString("value") + right_attribute_JsonObject.getString("unit"));
                                rev_zblin.addView(rev_zblayout1);
                            }
                        }
                    }
                }
            } else {
                //多个型号
                for (int i = 0; i < product_name_JsonArray.size(); i++) {
                    // Only the first two products are drawn, each with at most two rows, all into
                    // rev_zblin in array order.
                    if (i < 2) {
                        JSONObject product_name_JsonObject = (JSONObject) product_name_JsonArray.get(i);
                        JSONArray attribute_JsonArray = product_name_JsonObject.getJSONArray("attribute");
                        int attribute = attribute_JsonArray.size();//属性值的个数
                        // Per-product pairing repeats the single-product rules with j as the row
                        // index.
                        if (attribute % 2 == 0) {
                            // 返回来的属性值个数是双数
                            int line = attribute / 2;//返回来有几行属性,最大显示几行属性值
                            for (int j = 0; j < line; j++) {
                                if (j < 2) {
                                    LinearLayout rev_zblayout1 = (LinearLayout) View.inflate(context, R.layout.custom_message_orderdetail_zblayout1, null);
                                    TextView leftname = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_leftname);
                                    TextView leftunit = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_leftunit);
                                    TextView rightname = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_rightname);
                                    TextView rightunit = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_rightunit);
                                    TextView topname = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_topname);
                                    topname.setText(product_name_JsonObject.getString("name"));
                                    JSONObject left_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(j * 2); //最多显示两行，即前4个属性
                                    JSONObject right_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(j * 2 + 1);
                                    leftname.setText(left_attribute_JsonObject.getString("name"));
                                    leftunit.setText(left_attribute_JsonObject.getString("value") + left_attribute_JsonObject.getString("unit"));
                                    rightname.setText(right_attribute_JsonObject.getString("name"));
                                    rightunit.setText(right_attribute_JsonObject.getString("value") + right_attribute_JsonObject.getString("unit"));
                                    rev_zblin.addView(rev_zblayout1);
                                }
                            }
                        } else {
                            //返回来的属性值个数是单数
                            int line = ((attribute - 1) / 2) + 1;
                            for (int j = 0; j <= line - 1; j++) {
                                if (j < 2) {
                                    if (j == line - 1) {
                                        //最后一次循环，只有1个属性居中显示
                                        LinearLayout rev_zblayout2 = (LinearLayout) View.inflate(context, R.layout.custom_message_orderdetail_zblayout2, null);
                                        TextView leftname = (TextView) rev_zblayout2.findViewById(R.id.orderdetail_product_itemlin2_leftname);
                                        TextView leftunit = (TextView) rev_zblayout2.findViewById(R.id.orderdetail_product_itemlin2_leftunit);
                                        TextView topname = (TextView) rev_zblayout2.findViewById(R.id.orderdetail_product_itemlin2_topname);
                                        topname.setText(product_name_JsonObject.getString("name"));
                                        JSONObject left_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(j * 2);
                                        leftname.setText(left_attribute_JsonObject.getString("name"));
                                        leftunit.setText(left_attribute_JsonObject.getString("value") + left_attribute_JsonObject.getString("unit"));
                                        rev_zblin.addView(rev_zblayout2);
                                    } else {
                                        LinearLayout rev_zblayout1 = (LinearLayout) View.inflate(context, R.layout.custom_message_orderdetail_zblayout1, null);
                                        TextView leftname = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_leftname);
                                        TextView leftunit = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_leftunit);
                                        TextView rightname = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_rightname);
                                        TextView rightunit = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_rightunit);
                                        TextView topname = (TextView) rev_zblayout1.findViewById(R.id.orderdetail_product_itemlin1_topname);
                                        topname.setText(product_name_JsonObject.getString("name"));
                                        JSONObject left_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(j * 2); //最多显示两行，即前4个属性
                                        JSONObject right_attribute_JsonObject = (JSONObject) attribute_JsonArray.get(j * 2 + 1);
                                        leftname.setText(left_attribute_JsonObject.getString("name"));
                                        leftunit.setText(left_attribute_JsonObject.getString("value") + left_attribute_JsonObject.getString("unit"));
                                        rightname.setText(right_attribute_JsonObject.getString("name"));
                                        rightunit.setText(right_attribute_JsonObject.getString("value") + right_attribute_JsonObject.getString("unit"));
                                        rev_zblin.addView(rev_zblayout1);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * 根据传递过来的订单类型返回相应订单类型的中文描述
     * @param orderType
     * @return
     */
    private String getOrderType(String orderType){
        // Starts from the fallback label and replaces it only on an exact, case-sensitive match
        // with one of three codes, so a code such as Pricing or an empty string returns the
        // fallback. orderType must not be null, since equals is called on it.
        String type = "未知";
        if (orderType.equals("pricing")) {
            type = "报价";
        } else if (orderType.equals("bidding")) {
            type = "竞价";
        } else if (orderType.equals("demand")) {
            type = "采购";
        }
        return type;
    }

    /**
     * 将材质和层级名称依次拼接为产品标题
     */
    private String getProductTitle(JSONObject productTitle){
        // Appends the values of material_chn, layer_1_chn and layer_2_chn in that fixed order,
        // each followed by one space, skipping keys that are absent. For example, material A and
        // layer_2 C give "A C " with a trailing space, and an object with none of the keys gives
        // an empty string.
        String title = "";
        if (productTitle.containsKey("material_chn")) {
            title = productTitle.getString("material_chn") + " ";
        }
        if (productTitle.containsKey("layer_1_chn")) {
            title = title + productTitle.getString("layer_1_chn") + " ";
        }
        if (productTitle.containsKey("layer_2_chn")) {
            title = title + productTitle.getString("layer_2_chn") + " ";
        }
        return title;
    }

    @Override
    protected void onItemClick() {
        // Runs the base click handling first, then reads the attachment again from message,
        // because the holder keeps no copy of it from bindContentView.
        super.onItemClick();
        // The event posted below carries the fixed type orderinfo_back, the attachment's order ID
        // and the literal empty JSON object {} as data. It goes to the default EventBus, which
        // delivers it to any subscribers of SendOrderInfoEvent registered there. Nothing is posted
        // if this cast throws.
        ChatNowOrderDetailAttachment attachment = (ChatNowOrderDetailAttachment) message.getAttachment();
        // Debug log under a fixed tag with the attachment type; it has no effect on the event.
        Log.i("SQW", "自定义消息的点击事件测试:"+attachment.getType());
        //点击的是订单消息
        EventBus.getDefault().post(new SendOrderInfoEvent("orderinfo_back",attachment.getRscOrderID(),"{}"));

    }

    /**
     * Inner, non-static class, so each instance holds a reference to the holder that created it,
     * and subscribers name it as MsgViewHolderOrderDetail.SendOrderInfoEvent. Its fields are set
     * once in the constructor and only read afterwards.
     */
    public class SendOrderInfoEvent{
        /**
         * Kind of event; the only construction shown, in onItemClick, passes orderinfo_back.
         */
        private String back_type;
        /**
         * Order ID, copied from the attachment's getRscOrderID when the event comes from
         * onItemClick.
         */
        private String id;
        /**
         * JSON text for the event's payload; onItemClick sends {}.
         */
        private String data;

        /**
         * Stores the three arguments as given, with no null checks.
         */
        public SendOrderInfoEvent(String back_type,String id,String data){
            this.back_type = back_type;
            this.id = id;
            this.data = data;
        }

        /**
         * Returns the kind passed at construction, which subscribers can use to tell this event's
         * purpose.
         */
        public String getBack_type() {
            return back_type;
        }

        /**
         * Returns the order ID passed at construction, unchanged.
         */
        public String getId() {
            return id;
        }

        /**
         * Returns the data text, which is {} for events posted by onItemClick.
         */
        public String getData(){
            return data;
        }
    }
}
