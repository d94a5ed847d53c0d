/*
 * Round-trips both custom attachments through toJson and CustomAttachParser.parse and checks that
 * the type and every field survive. It then checks that a type with no case in the parser gives
 * null.
 */
package com.teldalix.yim.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class CustomAttachParserTest {

    private final CustomAttachParser parser = new CustomAttachParser();

    @Test
    public void businessCardComesBackWithEveryField() {
        BusinessCardAttachment card = new BusinessCardAttachment();
        card.setTitle_left("TRADE_SALE");
        card.setTitle_right("Acme Steel");
        card.setUrl("http://img/1.png");
        card.setBusinesscard_name("Li Lei");
        card.setBusinesscard_job("manager");
        card.setBusinesscard_userid("u1");
        // sell, buy and transport are fastjson arrays compared by equality after the trip, so an
        // empty transport must come back as an empty array, not null.
        card.setSell(JSON.parseArray("[\"steel\",\"coal\"]"));
        card.setBuy(JSON.parseArray("[\"alloy\"]"));
        card.setTransport(JSON.parseArray("[]"));

        // toJson builds the type-and-data envelope through packData, so parse sees exactly what
        // the SDK would send.
        BusinessCardAttachment back = (BusinessCardAttachment) parser.parse(card.toJson(true));

        assertEquals(CustomAttachmentType.BusinessCard, back.getType());
        assertEquals("TRADE_SALE", back.getTitle_left());
        assertEquals("Acme Steel", back.getTitle_right());
        assertEquals("http://img/1.png", back.getUrl());
        assertEquals("Li Lei", back.getBusinesscard_name());
        assertEquals("manager", back.getBusinesscard_job());
        assertEquals("u1", back.getBusinesscard_userid());
        assertEquals(card.getSell(), back.getSell());
        assertEquals(card.getBuy(), back.getBuy());
        assertEquals(new JSONArray(), back.getTransport());
    }

    @Test
    public void orderDetailComesBackWithEveryField() {
        ChatNowOrderDetailAttachment order = new ChatNowOrderDetailAttachment();
        order.setRscType("bidding");
        order.setRscLjPrice("3200");
        order.setRscGbPrice("3150");
        order.setRscOrderID("o9");
        // rscTitle is an object and rscContent an array of entries with attribute lists; both must
        // survive as structured JSON, not text.
        order.setRscTitle(JSON.parseObject("{\"material_chn\":\"Q235\"}"));
        order.setRscContent(JSON.parseArray("[{\"name\":\"A\",\"attribute\":[]}]"));

        ChatNowOrderDetailAttachment back = (ChatNowOrderDetailAttachment) parser.parse(order.toJson(true));

        assertEquals(CustomAttachmentType.OrderDetail, back.getType());
        assertEquals("bidding", back.getRscType());
        assertEquals("3200", back.getRscLjPrice());
        assertEquals("3150", back.getRscGbPrice());
        assertEquals("o9", back.getRscOrderID());
        assertEquals(order.getRscTitle(), back.getRscTitle());
        assertEquals(order.getRscContent(), back.getRscContent());
    }

    @Test
    public void unknownTypeGivesNoAttachment() {
        JSONObject json = new JSONObject();
        // Sticker is a defined type that the parser's switch does not handle, so it hits default
        // even with a data object present.
        json.put("type", CustomAttachmentType.Sticker);
        json.put("data", new JSONObject());
        assertNull(parser.parse(json.toJSONString()));
    }
}
