// Stand-in for the chat UI kit's message list adapter (the kit is served by no registry). The chat
// screen (ChatActivity) hands one to each view holder it creates.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

public class BaseMultiItemFetchLoadAdapter {
}
