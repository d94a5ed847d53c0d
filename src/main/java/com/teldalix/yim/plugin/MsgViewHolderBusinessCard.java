/*
 * Renders a business-card chat message as one row in the message list and reacts to taps on it.
 * The row's layout contains a sent and a received copy of the same card. bindContentView shows one
 * copy according to message direction, fills it from the message's BusinessCardAttachment, and
 * hides the other copy. Lookup helpers turn the attachment's role codes into display labels, and
 * the sell, buy and transport lists are each joined into a single line. A tap posts a
 * SendBusinessCardEvent on the default EventBus, and avatars pass through a nested Glide transform
 * that crops them to a circle.
 */
package com.teldalix.yim.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.zgy365.zgy.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天窗口名片
 */
public class MsgViewHolderBusinessCard extends MsgViewHolderBase {
  /**
   * Views of the sent copy of the card; each has a twin among the rev_ fields below, and
   * bindContentView fills both sets by the same rules.
   */
  private LinearLayout sendView;
  private LinearLayout send_sellView;
  private LinearLayout send_buyView;
  private LinearLayout send_transportView;

  private TextView send_title_left;
  private TextView send_title_right;
  private ImageView send_img_head;
  private TextView send_content_name;
  private TextView send_content_job;
  private TextView send_sell_tv;
  private TextView send_buy_tv;
  private TextView send_transport_tv;


  /**
   * Views of the received copy, looked up from the same layout as the send_ views.
   */
  private LinearLayout revView;
  private LinearLayout rev_sellView;
  private LinearLayout rev_buyView;
  private LinearLayout rev_transportView;

  private TextView rev_title_left;
  private TextView rev_title_right;
  private ImageView rev_img_head;
  private TextView rev_content_name;
  private TextView rev_content_job;
  private TextView rev_sell_tv;
  private TextView rev_buy_tv;
  private TextView rev_transport_tv;


  public MsgViewHolderBusinessCard(BaseMultiItemFetchLoadAdapter adapter) {
    super(adapter);
  }

  @Override
  protected int getContentResId() {
    // The layout inflated here holds both copies of the card, so every id looked up in
    // inflateContentView resolves from it.
    return R.layout.businesscard_item;
  }

  @Override
  protected void inflateContentView() {
    // Both copies are looked up once here; bindContentView only changes their text and visibility,
    // so it relies on this having run first.
    revView = (LinearLayout) findViewById(R.id.businesscard_rev);
    rev_sellView = (LinearLayout) findViewById(R.id.businesscard_rev_sell_lin);
    rev_buyView = (LinearLayout) findViewById(R.id.businesscard_rev_buy_lin);
    rev_transportView = (LinearLayout) findViewById(R.id.businesscard_rev_transport_lin);
    rev_sell_tv = (TextView) findViewById(R.id.businesscard_rev_sell_tv);
    rev_buy_tv = (TextView) findViewById(R.id.businesscard_rev_buy_tv);
    rev_transport_tv = (TextView) findViewById(R.id.businesscard_rev_transport_tv);
    rev_title_left = (TextView) findViewById(R.id.businesscard_rev_type);
    rev_title_right = (TextView) findViewById(R.id.businesscard_rev_company);
    rev_img_head = (ImageView) findViewById(R.id.businesscard_rev_head);
    rev_content_name = (TextView) findViewById(R.id.businesscard_rev_name);
    rev_content_job = (TextView) findViewById(R.id.businesscard_rev_job);

    sendView = (LinearLayout) findViewById(R.id.businesscard_send);
    send_sellView = (LinearLayout) findViewById(R.id.businesscard_send_sell_lin);
    send_buyView = (LinearLayout) findViewById(R.id.businesscard_send_buy_lin);
    send_transportView = (LinearLayout) findViewById(R.id.businesscard_send_transport_lin);
    send_sell_tv = (TextView) findViewById(R.id.businesscard_send_sell_tv);
    send_buy_tv = (TextView) findViewById(R.id.businesscard_send_buy_tv);
    send_transport_tv = (TextView) findViewById(R.id.businesscard_send_transport_tv);
    send_title_left = (TextView) findViewById(R.id.businesscard_send_type);
    send_title_right = (TextView) findViewById(R.id.businesscard_send_company);
    send_img_head = (ImageView) findViewById(R.id.businesscard_send_head);
    send_content_name = (TextView) findViewById(R.id.businesscard_send_name);
    send_content_job = (TextView) findViewById(R.id.businesscard_send_job);
  }

  private String getProductType(String productType){
    String type="";
    if (productType.equals("car")){type="车";
    } else if (productType.equals("farming")){type="农业";
    } else if (productType.equals("steel")){type="钢铁";
    } else if (productType.equals("coal")){type="煤矿";
    } else if (productType.equals("powder")){type="微粉";
    } else if (productType.equals("alloy")){type="合金";}
      return type;
  }

  /**
   * Puts a space before each element, so ["a","b"] gives " a b" with a leading space, and an empty
   * array gives "". Elements become text through string concatenation.
   */
  private String productJsonArray(JSONArray jsonArray){
    String str="";
    if (jsonArray.size()!=0) {
      for (int i = 0; i < jsonArray.size(); i++) {
        str = str + " " + jsonArray.get(i);
      }
    }
    return str;
  }

  /**
   * Maps a role code to the card-type label shown at the card's top left. Several codes map to the
   * same label, and any code not listed yields "". The code must be non-null, because equals is
   * called on it.
   */
  private String getBusinessCardType(String businessCardType){
    String type="";
    if(businessCardType.equals("TRADE_ADMIN")){
      type="个人名片";
    }else if(businessCardType.equals("TRADE_PURCHASE")){
      type="个人名片";
    }else if(businessCardType.equals("TRADE_SALE")){
      type="个人名片";
    }else if(businessCardType.equals("TRAFFIC_DRIVER_PRIVATE")){
      type="司机名片";
    }else if(businessCardType.equals("TRAFFIC_ADMIN")){
      type="个人名片";
    }else if(businessCardType.equals("SALE")){
      type="个人名片";
    }else if(businessCardType.equals("PURCHASE")){
      type="个人名片";
    }else if(businessCardType.equals("TRAFFIC")){
      type="个人名片";
    }else if(businessCardType.equals("TRADE_STORAGE")){
      type="个人名片";
    }
    return type;
  }

  /**
   * Maps a role code to a role label, used both as the fallback job line and in the tap event's
   * data. Unknown codes give "" and a null code throws NullPointerException. The codes listed
   * differ from getBusinessCardType's: "COLLRAGUES" appears only here.
   */
  private String getRoleType(String roleType){
    String type="";
    if(roleType.equals("TRADE_ADMIN")){
      type="超管";
    }else if(roleType.equals("TRADE_PURCHASE")){
      type="采购";
    }else if(roleType.equals("TRADE_SALE")){
      type="销售";
    }else if(roleType.equals("TRAFFIC_DRIVER_PRIVATE")){
      type="挂靠司机";
    }else if(roleType.equals("TRAFFIC_ADMIN")){
      type="物管";
    }else if(roleType.equals("SALE")){
      type="销售商";
    }else if(roleType.equals("PURCHASE")){
      type="采购商";
    }else if(roleType.equals("TRAFFIC")){
      type="物流企业";
    }else if(roleType.equals("COLLRAGUES")){
      type="同事";
    }else if(roleType.equals("TRADE_STORAGE")){
      type="库管";
    }
    return type;
  }

  @Override
  protected void bindContentView() {
    BusinessCardAttachment attachment = (BusinessCardAttachment)message.getAttachment();
    // Outgoing messages use the send copy and incoming ones the rev copy; the other copy is set to
    // GONE so only one card appears per row.
    if (!isReceivedMessage()) {
      sendView.setVisibility(View.VISIBLE);
      revView.setVisibility(View.GONE);
      // Setting "" in the else branch clears text left from an earlier bind of this holder;
      // getTitle_right must not return null.
      if(!attachment.getTitle_right().equals("")){
        send_title_right.setText(attachment.getTitle_right());
      }else{
        send_title_right.setText("");
      }
      send_title_left.setText(getBusinessCardType(attachment.getTitle_left()));
      send_content_name.setText(attachment.getBusinesscard_name());
      // The job line falls back in order: explicit job text, then the role label from title_left,
      // else the line is hidden. Example: job "" and title_left "TRADE_SALE" show getRoleType's
      // label for "TRADE_SALE"; job "" and title_left "XYZ" show an empty but visible line.
      if(!attachment.getBusinesscard_job().equals("")){
        send_content_job.setVisibility(View.VISIBLE);
        send_content_job.setText(attachment.getBusinesscard_job());
      }else if(!attachment.getTitle_left().equals("")){
        send_content_job.setVisibility(View.VISIBLE);
        send_content_job.setText(getRoleType(attachment.getTitle_left()));
      }else{
        send_content_job.setVisibility(View.GONE);
      }
      // centerCrop runs before the circle transform; on a load failure the default head drawable
      // is shown, and DiskCacheStrategy.ALL caches both the source and the transformed image.
      Glide.with(context).load(attachment.getUrl())
              .centerCrop()
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .transform(new GlideCircleTransform(context))
              .crossFade()
              .error(R.drawable.businesscard_default_head)
              .into(send_img_head);

      // An empty list is compared with a fresh JSONArray by equals, and that hides the row, as does
      // a null list.
      if(attachment.getSell() != null){
        if(!attachment.getSell().equals(new JSONArray())){
          send_sellView.setVisibility(View.VISIBLE);
          send_sell_tv.setText(productJsonArray(attachment.getSell()));
        }else{
          send_sellView.setVisibility(View.GONE);
        }
      }else{
        send_sellView.setVisibility(View.GONE);
      }
      if(attachment.getBuy() != null){
        if(!attachment.getBuy().equals(new JSONArray())){
          send_buyView.setVisibility(View.VISIBLE);
          send_buy_tv.setText(productJsonArray(attachment.getBuy()));
        }else{
          send_buyView.setVisibility(View.GONE);
        }
      }else{
        send_buyView.setVisibility(View.GONE);
      }
      if(attachment.getTransport() != null){
        if(!attachment.getTransport().equals(new JSONArray())){
          send_transportView.setVisibility(View.VISIBLE);
          send_transport_tv.setText(productJsonArray(attachment.getTransport()));
        }else{
          send_transportView.setVisibility(View.GONE);
        }
      }else{
        send_transportView.setVisibility(View.GONE);
      }
    } else {
      // Mirrors the send branch using the rev views; a change to one branch needs the same change
      // in the other.
      sendView.setVisibility(View.GONE);
      revView.setVisibility(View.VISIBLE);
      if(!attachment.getTitle_right().equals("")){
        rev_title_right.setText(attachment.getTitle_right());
      }else{
        rev_title_right.setText("");
      }
      rev_title_left.setText(getBusinessCardType(attachment.getTitle_left()));
      rev_content_name.setText(attachment.getBusinesscard_name());
      if(!attachment.getBusinesscard_job().equals("")){
        rev_content_job.setVisibility(View.VISIBLE);
        rev_content_job.setText(attachment.getBusinesscard_job());
      }else if(!attachment.getTitle_left().equals("")){
        rev_content_job.setVisibility(View.VISIBLE);
        rev_content_job.setText(getRoleType(attachment.getTitle_left()));
      }else{
        rev_content_job.setVisibility(View.GONE);
      }
      Glide.with(context).load(attachment.getUrl())
              .centerCrop()
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .transform(new GlideCircleTransform(context))
              .crossFade()
              .error(R.drawable.businesscard_default_head)
              .into(rev_img_head);

      // Same null-or-empty test as for the send copy: either case hides the row.
      if(attachment.getSell() != null){
        if(!attachment.getSell().equals(new JSONArray())){
          rev_sellView.setVisibility(View.VISIBLE);
          rev_sell_tv.setText(productJsonArray(attachment.getSell()));
        }else{
          rev_sellView.setVisibility(View.GONE);
        }
      }else{
        rev_sellView.setVisibility(View.GONE);
      }
      if(attachment.getBuy() != null){
        if(!attachment.getBuy().equals(new JSONArray())){
          rev_buyView.setVisibility(View.VISIBLE);
          rev_buy_tv.setText(productJsonArray(attachment.getBuy()));
        }else{
          rev_buyView.setVisibility(View.GONE);
        }
      }else{
        rev_buyView.setVisibility(View.GONE);
      }
      if(attachment.getTransport() != null){
        if(!attachment.getTransport().equals(new JSONArray())){
          rev_transportView.setVisibility(View.VISIBLE);
          rev_transport_tv.setText(productJsonArray(attachment.getTransport()));
        }else{
          rev_transportView.setVisibility(View.GONE);
        }
      }else{
        rev_transportView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected void onItemClick() {
    // The base handling runs first, then the event is posted.
    super.onItemClick();
    BusinessCardAttachment attachment = (BusinessCardAttachment)message.getAttachment();
    // The data string is built by concatenation: title_left "TRAFFIC" gives "{role:" followed by
    // getRoleType's label for it and "}", with the label unquoted. title_left must be non-null
    // here as well.
    EventBus.getDefault().post(new SendBusinessCardEvent("businesscard_back",attachment.getBusinesscard_userid(),"{role:"+getRoleType(attachment.getTitle_left())+"}"));
  }


  /**
   * Payload for the tap event: fields are set once in the constructor and only read through
   * getters. As a non-static inner class, each instance is created within a holder instance.
   */
  public class SendBusinessCardEvent {
    private String back_type;
    private String id;
    private String data;

    public SendBusinessCardEvent(String back_type, String id, String data) {
      this.back_type = back_type;
      this.id = id;
      this.data = data;
    }

    public String getBack_type() {
      return back_type;
    }

    public String getId() {
      return id;
    }

    public String getData() {
      return data;
    }
  }


  /**
   * Crops Glide-loaded avatars to a circle; being static, it keeps no reference to a holder.
   */
  private static class GlideCircleTransform extends BitmapTransformation {

    private GlideCircleTransform(Context context) {
      super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
      // outWidth and outHeight are not used; the result's size comes from the source's shorter
      // side.
      return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
      if (source == null) return null;

      // Takes the centre square of the source: a 200x100 bitmap gives size 100, x 50 and y 0, so
      // the middle 100x100 is kept.
      int size = Math.min(source.getWidth(), source.getHeight());
      int x = (source.getWidth() - size) / 2;
      int y = (source.getHeight() - size) / 2;

      Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

      // A pooled bitmap of the right size is reused when one is available; otherwise a new one is
      // allocated.
      Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
      if (result == null) {
        result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      }

      Canvas canvas = new Canvas(result);
      Paint paint = new Paint();
      // CLAMP tiling plus a circle of radius size/2 centred in the square fills only the disc, and
      // pixels outside it are not drawn. Example: size 100 draws a circle at (50,50) with radius
      // 50.
      paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
      paint.setAntiAlias(true);
      float r = size / 2f;
      canvas.drawCircle(r, r, r, paint);
      return result;
    }

    @Override
    public String getId() {
      // Glide uses this id in its cache keys; the transform has no settings, so the class name
      // identifies it for every instance.
      return getClass().getName();
    }
  }
}
