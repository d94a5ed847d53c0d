/*
 * Integer codes for custom attachment types, 1 to 8; ChatNowOrderDetailAttachment defaults to
 * OrderDetail.
 */
package com.teldalix.yim.plugin;

/**
 * 自定义消息类型常量
 */

public interface CustomAttachmentType {

    int Guess = 1;
    int SnapChat = 2;
    int Sticker = 3;
    int RTS = 4;
    int RedPacket = 5;
    int OpenedRedPacket = 6;
    int BusinessCard = 7;
    int OrderDetail = 8;

}
