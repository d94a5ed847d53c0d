/*
 * Mutable data holder for one contact entry in a business-card list. It holds identity, avatar,
 * company, role, verification, phone and status fields, contact counts per category, and the sell,
 * buy and transport lists. Every field is private with a plain getter and setter that does no
 * checking. Each value is whatever the last setter stored, and unset fields stay null or false.
 */
package com.teldalix.yim.plugin;

import org.json.JSONArray;

public class BusinessCardFriendsTypeJavaBean {
    private String _id;//人脉id
    private String show;
    private String name;
    private String head_url; //人脉头像
    private String friends_type;//标识人脉标题部分
    private String verify_phase; //人脉认证身份
    private String company_name; //人脉所在公司
    private String role; //人脉角色
    /**
     * The counts are kept as strings exactly as set, and nothing here parses them, so a caller
     * doing arithmetic must convert them and handle non-numeric text.
     */
    private String salefriends_count;//大销售人脉数量
    private String purchasefriends_count;//大采购人脉数量
    private String trafficfriends_count;//大物流人脉数量
    private String friendfriends_count; //好友人脉数量
    private String colleaguefriends_count; //同事人脉数量
    private String zadminfriends_count; //领导人脉数量
    /**
     * showTitle says whether the entry shows its group's title; it defaults to false.
     */
    private boolean showTitle; //显示标题
    private String phone; //手机号码
    private String status; //状态
    /**
     * Extras named post, role, company_name and head_url are what BusinessCardAction reads from
     * its picker result to fill a card.
     */
    private String post;
    /**
     * These are org.json arrays, not the fastjson arrays BusinessCardAttachment stores, so handing
     * them to an attachment needs a conversion.
     */
    private JSONArray sell;
    private JSONArray buy;
    private JSONArray transport;

    public JSONArray getSell() {
        return sell;
    }

    public void setSell(JSONArray sell) {
        this.sell = sell;
    }

    public JSONArray getBuy() {
        return buy;
    }

    public void setBuy(JSONArray buy) {
        this.buy = buy;
    }

    public JSONArray getTransport() {
        return transport;
    }

    public void setTransport(JSONArray transport) {
        this.transport = transport;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFriends_type() {
        return friends_type;
    }

    public void setFriends_type(String friends_type) {
        this.friends_type = friends_type;
    }

    public String getVerify_phase() {
        return verify_phase;
    }

    public void setVerify_phase(String verify_phase) {
        this.verify_phase = verify_phase;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSalefriends_count() {
        return salefriends_count;
    }

    public void setSalefriends_count(String salefriends_count) {
        this.salefriends_count = salefriends_count;
    }

    public String getPurchasefriends_count() {
        return purchasefriends_count;
    }

    public void setPurchasefriends_count(String purchasefriends_count) {
        this.purchasefriends_count = purchasefriends_count;
    }

    public String getTrafficfriends_count() {
        return trafficfriends_count;
    }

    public void setTrafficfriends_count(String trafficfriends_count) {
        this.trafficfriends_count = trafficfriends_count;
    }

    public String getFriendfriends_count() {
        return friendfriends_count;
    }

    public void setFriendfriends_count(String friendfriends_count) {
        this.friendfriends_count = friendfriends_count;
    }

    public String getColleaguefriends_count() {
        return colleaguefriends_count;
    }

    public void setColleaguefriends_count(String colleaguefriends_count) {
        this.colleaguefriends_count = colleaguefriends_count;
    }

    public String getZadminfriends_count() {
        return zadminfriends_count;
    }

    public void setZadminfriends_count(String zadminfriends_count) {
        this.zadminfriends_count = zadminfriends_count;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
