/*
 * Holds a single process-wide object with login, account and server configuration state, which
 * other code reads and writes through plain getters and setters. getInstance creates that object
 * lazily, and every later call returns the same object. A value set in one place is therefore what
 * every later reader sees until something overwrites it. Accessors store and return values
 * unchanged, with no validation and no locking. The one derived read is isMustUpdate, which turns
 * the stored int into a boolean.
 */
package com.ralvenor.juhesdk.module;

import org.json.JSONArray;

public class Global {
    /**
     * Marked volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object, not a partly written one.
     */
    private static volatile Global global;

    //登录状态
    private boolean isLogin = false;

    //第一次登录新用户
    private int isNew;

    //登录后返回的用户标识
    private String sdkType;

    //认证信息
    private String token;
    /**
     * The account fields through userName start as null, unlike the string fields below, which
     * start empty. Readers such as the request builders in this SDK get null until a setter runs.
     */
    private String userID;
    private String phone;
    private String nick;
    private String userName;
    //OAID
    private String oaid_two = "";
    //运营商信息
    private String ydToken = "";

    //格式化的角色信息
    private String role_id = "";

    //全量配置信息
    private String allConfig = "";
    private String yxConfig = "";

    //返回的注册id（表示是哪个注册接口注册的)
    private int regSdkId;
    //防沉迷参数
    private int preventionAddiction;

    /**
     * The agreement links and the real-name message stay null until set, and no getter substitutes
     * a default.
     */
    private String child_agreement_url;
    private String privacy_agreement_url;
    private String register_agreement_url;
    private String real_auth_msg;

    //手游还是SDK游戏
    private int pqm = -1;
    //是否有注册后的引导行为
    private int ia = 0;
    //是否可以点击注销
    private boolean canLogout = true;

    //是否可以点击快速登录
    private boolean fast_login_status = true;

    /**
     * These integer switches have no initializer, so each reads 0 until a setter stores a server
     * value. The setters accept any int without range checks.
     */
    private int accpwd_reg;
    private int accpwd_status;
    private int android_fast_login;
    private String kf_detail;
    private int show_wx;
    private int agreement_status;

    private int show_agreement;
    private int xfq_open;
    private String xfq_zydz;

    /**
     * The setter keeps the caller's array reference, so later edits to that array show through
     * getLinks.
     */
    private JSONArray links;

    private int real_auth;

    private String pay_url;

    private String user_center;

    private int xfq_kf;
    private int xfq_lb;
    private int xfq_zh;
    private int xfq_zx;

    // 展示悬浮球的状态
    private int view_status = 1;

    // 自动登录时长
    private int autoTime = 0;
    private boolean isAutoLogin = false;

    //强制更新
    private int must_update;
    /**
     * The message and URL stay null until set, and they are independent of must_update: setting
     * the flag does not fill them.
     */
    private String must_update_msg;
    private String must_update_url;


    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating a Global. Example: threads A
     * and B both pass the outer check; A locks and creates the object; B then locks, sees non-null
     * and returns A's object.
     */
    public static Global getInstance() {
        if (global == null) {
            synchronized (Global.class) {
                if (global == null) {
                    global = new Global();
                }
            }
        }
        return global;
    }


    public boolean isLogin() {
        return isLogin;
    }

    /**
     * The setter is named setIsLogin while the getter is isLogin, and both act on the same flag.
     */
    public void setIsLogin(boolean login) {
        isLogin = login;
    }

    public String getChild_agreement_url() {
        return child_agreement_url;
    }

    public void setChild_agreement_url(String child_agreement_url) {
        this.child_agreement_url = child_agreement_url;
    }

    public String getPrivacy_agreement_url() {
        return privacy_agreement_url;
    }

    public void setPrivacy_agreement_url(String privacy_agreement_url) {
        this.privacy_agreement_url = privacy_agreement_url;
    }

    public String getRegister_agreement_url() {
        return register_agreement_url;
    }

    public void setRegister_agreement_url(String register_agreement_url) {
        this.register_agreement_url = register_agreement_url;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRegSdkId() {
        return regSdkId;
    }

    public void setRegSdkId(int regSdkId) {
        this.regSdkId = regSdkId;
    }

    public int getPreventionAddiction() {
        return preventionAddiction;
    }

    public void setPreventionAddiction(int preventionAddiction) {
        this.preventionAddiction = preventionAddiction;
    }

    public String getReal_auth_msg() {
        return real_auth_msg;
    }

    public void setReal_auth_msg(String real_auth_msg) {
        this.real_auth_msg = real_auth_msg;
    }

    public int getAndroid_fast_login() {
        return android_fast_login;
    }

    public void setAndroid_fast_login(int android_fast_login) {
        this.android_fast_login = android_fast_login;
    }

    public String getKf_detail() {
        return kf_detail;
    }

    public void setKf_detail(String kf_detail) {
        this.kf_detail = kf_detail;
    }

    public int getAccpwd_reg() {
        return accpwd_reg;
    }

    public void setAccpwd_reg(int accpwd_reg) {
        this.accpwd_reg = accpwd_reg;
    }

    public int getAccpwd_status() {
        return accpwd_status;
    }

    public void setAccpwd_status(int accpwd_status) {
        this.accpwd_status = accpwd_status;
    }

    public int getShow_wx() {
        return show_wx;
    }

    public void setShow_wx(int show_wx) {
        this.show_wx = show_wx;
    }

    public int getAgreement_status() {
        return agreement_status;
    }

    public void setAgreement_status(int agreement_status) {
        this.agreement_status = agreement_status;
    }

    public int getShow_agreement() {
        return show_agreement;
    }

    public void setShow_agreement(int show_agreement) {
        this.show_agreement = show_agreement;
    }

    public int getXfq_open() {
        return xfq_open;
    }

    public void setXfq_open(int xfq_open) {
        this.xfq_open = xfq_open;
    }

    public String getXfq_zydz() {
        return xfq_zydz;
    }

    public void setXfq_zydz(String xfq_zydz) {
        this.xfq_zydz = xfq_zydz;
    }

    public JSONArray getLinks() {
        return links;
    }

    public void setLinks(JSONArray links) {
        this.links = links;
    }

    public int getReal_auth() {
        return real_auth;
    }

    public void setReal_auth(int real_auth) {
        this.real_auth = real_auth;
    }

    /**
     * Like the getters for ydToken, role_id, allConfig and yxConfig, this returns an empty string
     * rather than null before any setter runs. A setter may still store null.
     */
    public String getOaid_two() {
        return oaid_two;
    }

    public void setOaid_two(String oaid_two) {
        this.oaid_two = oaid_two;
    }

    public String getYdToken() {
        return ydToken;
    }

    public void setYdToken(String ydToken) {
        this.ydToken = ydToken;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getAllConfig() {
        return allConfig;
    }

    public void setAllConfig(String allConfig) {
        this.allConfig = allConfig;
    }

    public String getYxConfig() {
        return yxConfig;
    }

    public void setYxConfig(String yxConfig) {
        this.yxConfig = yxConfig;
    }

    public int getPqm() {
        return pqm;
    }

    public void setPqm(int pqm) {
        this.pqm = pqm;
    }

    public void setIa(int v) {
        ia = v;
    }

    public int getIa() {
        return ia;
    }

    /**
     * canLogout and fast_login_status both start true, so logout and quick login are allowed until
     * a setter turns them off.
     */
    public boolean isCanLogout() {
        return canLogout;
    }

    public void setCanLogout(boolean canLogout) {
        this.canLogout = canLogout;
    }

    public boolean isFastLoginStatus() {
        return fast_login_status;
    }

    public void setFastLoginStatus(boolean fast_login_status) {
        this.fast_login_status = fast_login_status;
    }

    /**
     * These accessor names use camel case while the field is pay_url. user_center, view_status and
     * the must-update fields follow the same pattern.
     */
    public String getPayUrl() {
        return pay_url;
    }

    public void setPayUrl(String pay_url) {
        this.pay_url = pay_url;
    }

    public void setUserCenter(String url) {
        this.user_center = url;
    }

    public String getUserCenter() {
        return user_center;
    }


    public int getXfq_kf() {
        return xfq_kf;
    }

    public void setXfq_kf(int xfq_kf) {
        this.xfq_kf = xfq_kf;
    }

    public int getXfq_lb() {
        return xfq_lb;
    }

    public void setXfq_lb(int xfq_lb) {
        this.xfq_lb = xfq_lb;
    }

    public int getXfq_zh() {
        return xfq_zh;
    }

    public void setXfq_zh(int xfq_zh) {
        this.xfq_zh = xfq_zh;
    }

    public int getXfq_zx() {
        return xfq_zx;
    }

    public void setXfq_zx(int xfq_zx) {
        this.xfq_zx = xfq_zx;
    }

    /**
     * view_status starts at 1, so without a setter call getViewStatus reports 1 rather than 0.
     */
    public void setViewStatus(int status) {
        this.view_status = status;
    }

    public int getViewStatus() {
        return view_status;
    }

    /**
     * Stores the value unchanged; zero or negative times are not rejected.
     */
    public void setAutoTime(int time) {
        this.autoTime = time;
    }

    public int getAutoTime() {
        return autoTime;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    public void setMustUpdate(int v){
        must_update=v;
    }

    /**
     * Derived from must_update by an exact comparison to 1. For example, after setMustUpdate(1)
     * this returns true, and after setMustUpdate(2) it returns false.
     */
    public boolean isMustUpdate(){
        return must_update==1;
    }

    public void setMustUpdateMsg(String msg){
        must_update_msg=msg;
    }

    public String getMustUpdateMsg(){
        return must_update_msg;
    }

    public void setMustUpdateUrl(String v){
        must_update_url=v;
    }

    public String getMustUpdateUrl(){
        return must_update_url;
    }
}
