/*
 * Shows a list of contacts grouped by type and returns the one the user taps to the activity that
 * started it. Data arrives as a sticky EventBus event whose JSON string initData flattens into
 * businessCardFriendsTypeJavaBean_Arr, one bean per contact. Each bean is marked with whether it
 * starts a new group. refreshData then binds that list to the ListView through an inline adapter.
 * A tap passes the bean's fields to selectItem, which sets an RESULT_OK intent and finishes. The
 * cancel view finishes with no result.
 */
package com.teldalix.yim.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zgy365.zgy.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片选择Activity
 */
public class BusinessCardSelectorActivity extends Activity {

    private TextView title_left;
    private BaseAdapter mAdapter;
    private ListView businesscard_listview;
    /**
     * Flattened rows in display order, shared by initData, the adapter and the click listener; a
     * ListView position is used directly as an index into it.
     */
    private ArrayList<BusinessCardFriendsTypeJavaBean> businessCardFriendsTypeJavaBean_Arr = new ArrayList();

    private String businesscard_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businesscard_selector);
        initView();
        initViewOper();
        // Registration comes after initView because EventBus delivers a pending sticky event on
        // registration, and initData then needs businesscard_listview to be already found.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this instance once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initViewOper() {
        // Cancel closes the screen without calling setResult, so the caller gets Android's default
        // cancelled result.
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessCardSelectorActivity.this.finish();
            }
        });
    }

    /**
     * 接收发送名片插件传来的数据
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSendBusinessCardDataMessageEvent(yimPlugin.SendBusinessCardDataMessageEvent event) {
        // The event carries the whole card list as one JSON string.
        initData(event.getJsonData());
    }

    /**
     * 解析名片数据
     */
    private void initData(String jsonData) {
        try {
            // Expected shape is an array of groups, each {"key": type, "value": {"list": [contact,
            // ...]}}. Any JSONException stops parsing, but beans already added stay, and the
            // header pass and adapter below still run. New beans are appended to the existing list
            // rather than replacing it.
            JSONArray jsonArray = new JSONArray(jsonData);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectFriendsType = (JSONObject) jsonArray.get(i);
                String key = jsonObjectFriendsType.getString("key");

                JSONObject jsonObjectFriendsList = jsonObjectFriendsType.getJSONObject("value");
                JSONArray jsonArrayList = jsonObjectFriendsList.getJSONArray("list");
                // The group size as text, e.g. a list of 3 contacts gives "3", stored on every
                // bean of that group.
                String count = jsonArrayList.length() + "";

                BusinessCardFriendsTypeJavaBean businessCardFriendsTypeJavaBean;

                for (int j = 0; j < jsonArrayList.length(); j++) {
                    businessCardFriendsTypeJavaBean = new BusinessCardFriendsTypeJavaBean();
                    JSONObject jsonObjectItem = (JSONObject) jsonArrayList.get(j);

                    businessCardFriendsTypeJavaBean.setFriends_type(key);

                    // The count goes into the setter that matches the group key; an unknown key
                    // keeps its type but stores no count.
                    if (key.equals("SALE")) {
                        businessCardFriendsTypeJavaBean.setSalefriends_count(count);
                    } else if (key.equals("PURCHASE")) {
                        businessCardFriendsTypeJavaBean.setPurchasefriends_count(count);
                    } else if (key.equals("TRAFFIC")) {
                        businessCardFriendsTypeJavaBean.setTrafficfriends_count(count);
                    } else if (key.equals("FRIEND")) {
                        businessCardFriendsTypeJavaBean.setFriendfriends_count(count);
                    } else if (key.equals("COLLEAGUE")) {
                        businessCardFriendsTypeJavaBean.setColleaguefriends_count(count);
                    } else if (key.equals("ZADMIN")) {
                        businessCardFriendsTypeJavaBean.setZadminfriends_count(count);
                    }

                    // Each missing text field becomes "" so that the equals() and length() calls
                    // in getView never see null.
                    if (jsonObjectItem.has("status")) {
                        businessCardFriendsTypeJavaBean.setStatus(jsonObjectItem.getString("status"));
                    } else {
                        businessCardFriendsTypeJavaBean.setStatus("");
                    }

                    if (jsonObjectItem.has("_id")) {
                        businessCardFriendsTypeJavaBean.set_id(jsonObjectItem.getString("_id"));
                    } else {
                        businessCardFriendsTypeJavaBean.set_id("");
                    }

                    if (jsonObjectItem.has("name")) {
                        businessCardFriendsTypeJavaBean.setName(jsonObjectItem.getString("name"));
                    } else {
                        businessCardFriendsTypeJavaBean.setName("");
                    }

                    if (jsonObjectItem.has("role")) {
                        businessCardFriendsTypeJavaBean.setRole(jsonObjectItem.getString("role"));
                    } else {
                        businessCardFriendsTypeJavaBean.setRole("");
                    }

                    if (jsonObjectItem.has("phone")) {
                        businessCardFriendsTypeJavaBean.setPhone(jsonObjectItem.getString("phone"));
                    } else {
                        businessCardFriendsTypeJavaBean.setPhone("");
                    }

                    if (jsonObjectItem.has("company_name")) {
                        businessCardFriendsTypeJavaBean.setCompany_name(jsonObjectItem.getString("company_name"));
                    } else {
                        businessCardFriendsTypeJavaBean.setCompany_name("");
                    }

                    if (jsonObjectItem.has("verify_phase")) {
                        businessCardFriendsTypeJavaBean.setVerify_phase(jsonObjectItem.getString("verify_phase"));
                    } else {
                        businessCardFriendsTypeJavaBean.setVerify_phase("");
                    }

                    if (jsonObjectItem.has("show")) {
                        businessCardFriendsTypeJavaBean.setShow(jsonObjectItem.getString("show"));
                    } else {
                        businessCardFriendsTypeJavaBean.setShow("");
                    }

                    if (jsonObjectItem.has("img")) {
                        businessCardFriendsTypeJavaBean.setHead_url(jsonObjectItem.getString("img"));
                    } else {
                        businessCardFriendsTypeJavaBean.setHead_url("");
                    }

                    // A missing post also becomes ""; getView shows the role label only when post
                    // is empty.
                    if (jsonObjectItem.has("post")) {
                        if (!jsonObjectItem.getString("post").equals("")) {
                            businessCardFriendsTypeJavaBean.setPost(jsonObjectItem.getString("post"));
                        } else {
                            businessCardFriendsTypeJavaBean.setPost("");
                        }
                    } else {
                        businessCardFriendsTypeJavaBean.setPost("");
                    }

                    // Missing sell, buy and transport become empty arrays, so selectItem's
                    // toString yields "[]". A present value that is not an array throws and ends
                    // parsing.
                    if (jsonObjectItem.has("sell")) {
                        businessCardFriendsTypeJavaBean.setSell(jsonObjectItem.getJSONArray("sell"));
                    } else {
                        businessCardFriendsTypeJavaBean.setSell(new JSONArray());
                    }

                    if (jsonObjectItem.has("buy")) {
                        businessCardFriendsTypeJavaBean.setBuy(jsonObjectItem.getJSONArray("buy"));
                    } else {
                        businessCardFriendsTypeJavaBean.setBuy(new JSONArray());
                    }

                    if (jsonObjectItem.has("transport")) {
                        businessCardFriendsTypeJavaBean.setTransport(jsonObjectItem.getJSONArray("transport"));
                    } else {
                        businessCardFriendsTypeJavaBean.setTransport(new JSONArray());
                    }

                    businessCardFriendsTypeJavaBean_Arr.add(businessCardFriendsTypeJavaBean);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The showTitle flag marks rows that show the type header: true for the first row and for
        // each row whose type differs from the row above. For types A, A, B the flags are
        // true, false, true.
        for (int j = 0; j < businessCardFriendsTypeJavaBean_Arr.size(); j++) {
            if (j == 0) {
                businessCardFriendsTypeJavaBean_Arr.get(j).setShowTitle(true);
            } else {
                String friendstype_current = businessCardFriendsTypeJavaBean_Arr.get(j).getFriends_type();
                String friendstype_last = businessCardFriendsTypeJavaBean_Arr.get(j - 1).getFriends_type();

                // Only the row above is compared, so a header appears once per run of adjacent
                // same-type rows; a key repeated in a later, non-adjacent group gets a second
                // header.
                if (friendstype_current.equals(friendstype_last)) {
                    businessCardFriendsTypeJavaBean_Arr.get(j).setShowTitle(false);
                } else {
                    businessCardFriendsTypeJavaBean_Arr.get(j).setShowTitle(true);
                }
            }
        }

        // A new adapter is built and attached each time data is parsed.
        refreshData();
    }

    private void refreshData() {
        // The adapter reads businessCardFriendsTypeJavaBean_Arr directly, so its count and rows
        // follow that list.
        mAdapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // A holder is made once per inflated row and kept in the view's tag. Recycled rows
                // keep the previous row's state, which is why every branch below sets visibility
                // both ways.
                if (convertView == null) {
                    convertView = LayoutInflater.from(BusinessCardSelectorActivity.this).inflate(R.layout.businesscard_selector_listview_item,
                            parent, false);
                    holder = new ViewHolder();

                    holder.name = (TextView) convertView.findViewById(R.id.businesscard_selector_list_username);
                    holder.head_img = (ImageView) convertView.findViewById(R.id.businesscard_selector_list_headimg);
                    holder.vip_img = (ImageView) convertView.findViewById(R.id.businesscard_selector_list_certification);
                    holder.company_name = (TextView) convertView.findViewById(R.id.businesscard_selector_list_companyname);
                    holder.role = (TextView) convertView.findViewById(R.id.businesscard_selector_list_role);
                    holder.friendstype = (TextView) convertView.findViewById(R.id.businesscard_selector_list_friendstype);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Post text wins; otherwise the role code is mapped, e.g. role "TRADE_SALE" with
                // an empty post shows "销售".
                if (!businessCardFriendsTypeJavaBean_Arr.get(position).getPost().equals("")) {
                    holder.role.setText(businessCardFriendsTypeJavaBean_Arr.get(position).getPost());
                } else {
                    holder.role.setText(getRoleType(businessCardFriendsTypeJavaBean_Arr.get(position).getRole()));
                }

                // The badge shows only when a company name is present and verify_phase is exactly
                // "SUCCESS". With no company name, both badge and company name are hidden.
                if (!businessCardFriendsTypeJavaBean_Arr.get(position).getCompany_name().equals("")) {
                    if (!businessCardFriendsTypeJavaBean_Arr.get(position).getVerify_phase().equals("")) {
                        if (businessCardFriendsTypeJavaBean_Arr.get(position).getVerify_phase().equals("SUCCESS")) {
                            holder.vip_img.setVisibility(View.VISIBLE);
                        } else {
                            holder.vip_img.setVisibility(View.GONE);
                        }
                    } else {
                        holder.vip_img.setVisibility(View.GONE);
                    }
                    holder.company_name.setVisibility(View.VISIBLE);
                    holder.company_name.setText(businessCardFriendsTypeJavaBean_Arr.get(position).getCompany_name());
                } else {
                    holder.vip_img.setVisibility(View.GONE);
                    holder.company_name.setVisibility(View.GONE);
                }

                // Names longer than 4 characters are cut to their first 4, e.g. a 6-character name
                // shows its first 4.
                if (businessCardFriendsTypeJavaBean_Arr.get(position).getName().length() > 4) {
                    String name_sub = businessCardFriendsTypeJavaBean_Arr.get(position).getName().substring(0, 4);
                    holder.name.setText(name_sub);
                } else {
                    holder.name.setText(businessCardFriendsTypeJavaBean_Arr.get(position).getName());
                }

                // The avatar is center-cropped and then made round by GlideCircleTransform. An
                // empty or failing URL shows the default head drawable.
                Glide.with(BusinessCardSelectorActivity.this)
                        .load(businessCardFriendsTypeJavaBean_Arr.get(position).getHead_url()).centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(BusinessCardSelectorActivity.this))
                        .crossFade()
                        .error(R.drawable.businesscard_default_head)
                        .into(holder.head_img);

                // The header text is the group label from getFriendsType, shown only on rows
                // marked by initData.
                if (businessCardFriendsTypeJavaBean_Arr.get(position).isShowTitle()) {
                    holder.friendstype.setVisibility(View.VISIBLE);
                    holder.friendstype.setText(getFriendsType(businessCardFriendsTypeJavaBean_Arr.get(position).getFriends_type()));
                } else {
                    holder.friendstype.setVisibility(View.GONE);
                }

                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return businessCardFriendsTypeJavaBean_Arr.get(position);
            }

            @Override
            public int getCount() {
                return businessCardFriendsTypeJavaBean_Arr.size();
            }
        };

        businesscard_listview.setAdapter(mAdapter);
        // No header or footer views are added to the list, so the position matches the list index.
        businesscard_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String company_name = businessCardFriendsTypeJavaBean_Arr.get(position).getCompany_name();
                String head_url = businessCardFriendsTypeJavaBean_Arr.get(position).getHead_url();
                String name = businessCardFriendsTypeJavaBean_Arr.get(position).getName();
                String post = businessCardFriendsTypeJavaBean_Arr.get(position).getPost();
                String role = businessCardFriendsTypeJavaBean_Arr.get(position).getRole();
                String businesscard_userid = businessCardFriendsTypeJavaBean_Arr.get(position).get_id();
                JSONArray sell = businessCardFriendsTypeJavaBean_Arr.get(position).getSell();
                JSONArray buy = businessCardFriendsTypeJavaBean_Arr.get(position).getBuy();
                JSONArray transport = businessCardFriendsTypeJavaBean_Arr.get(position).getTransport();

                // Arguments go in transport, buy, sell order to match selectItem's parameters.
                selectItem(company_name, head_url, name, post, role, businesscard_userid, transport, buy, sell);
            }
        });
    }

    /**
     * 返回点击条目信息
     * @param role          交易用户角色
     */
    private void selectItem(String company_name, String head_url, String name, String post, String role, String businesscard_userid,
                            JSONArray transport, JSONArray buy, JSONArray sell) {
        // The caller reads these extras from the result; the three arrays are passed as JSON text.
        Intent intent = new Intent();
        intent.putExtra("company_name", company_name);
        intent.putExtra("head_url", head_url);
        intent.putExtra("name", name);
        intent.putExtra("post", post);
        intent.putExtra("role", role);
        intent.putExtra("businesscard_userid", businesscard_userid);
        intent.putExtra("transport", transport.toString());
        intent.putExtra("buy", buy.toString());
        intent.putExtra("sell", sell.toString());

        setResult(Activity.RESULT_OK, intent);

        // Finishing right after setResult returns this result to the starting activity.
        finish();
    }

    /**
     * Maps a group key to its header label; an unknown key gives "", which leaves the header
     * blank.
     */
    private String getFriendsType(String friendsType) {
        String type = "";
        if (friendsType.equals("SALE")) {
            type = "销售商";
        } else if (friendsType.equals("PURCHASE")) {
            type = "采购商";
        } else if (friendsType.equals("TRAFFIC")) {
            type = "物流企业";
        } else if (friendsType.equals("FRIEND")) {
            type = "我的好友";
        } else if (friendsType.equals("COLLEAGUE")) {
            type = "我的同事";
        } else if (friendsType.equals("ZADMIN")) {
            type = "我";
        }

        return type;
    }

    /**
     * Maps a role code to a short label; an unknown code, including an empty role, gives "".
     */
    private String getRoleType(String roleType) {
        String type = "";

        if (roleType.equals("TRADE_ADMIN")) {
            type = "超管";
        } else if (roleType.equals("TRADE_PURCHASE")) {
            type = "采购";
        } else if (roleType.equals("TRADE_SALE")) {
            type = "销售";
        } else if (roleType.equals("TRAFFIC_DRIVER_PRIVATE")) {
            type = "挂靠司机";
        } else if (roleType.equals("TRAFFIC_ADMIN")) {
            type = "物管";
        } else if (roleType.equals("SALE")) {
            type = "销售商";
        } else if (roleType.equals("PURCHASE")) {
            type = "采购商";
        } else if (roleType.equals("TRAFFIC")) {
            type = "物流企业";
        } else if (roleType.equals("COLLRAGUES")) {
            type = "同事";
        }

        return type;
    }

    /**
     * Must run before EventBus registration, as onCreate does.
     */
    private void initView() {
        businesscard_listview = (ListView) findViewById(R.id.businesscard_selector_list);
        title_left = (TextView) findViewById(R.id.businesscard_selector_cancel);
    }

    /**
     * Glide transformation that makes the loaded bitmap into a circle.
     */
    private static class GlideCircleTransform extends BitmapTransformation {

        private GlideCircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        /**
         * Example: a 200x100 source gives size 100, x=50 and y=0. The middle 100x100 square is
         * drawn as a circle of radius 50 centred at (50,50). The output is the short side square,
         * not outWidth by outHeight.
         */
        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // A pooled bitmap of the right size is reused when available; otherwise a new one is
            // made.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the square's pixels; CLAMP only matters outside its bounds, which
            // the circle never reaches.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            return getClass().getName();
        }

    }

    /**
     * Caches one row's views so getView does not look them up again for recycled rows.
     */
    private static class ViewHolder {
        private TextView name;              //用户名
        private ImageView head_img;         //头像
        private ImageView vip_img;          //认证图标
        private TextView company_name;      //公司名
        private TextView role;              //交易角色
        private TextView friendstype;       //好友类型
    }

}
