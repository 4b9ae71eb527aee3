/*
 * Plain data holder for one member's profile: string identity and timestamp fields, numeric flags,
 * a gold count, and money totals kept as strings. toJsonString turns the fields into JSON through
 * Gson, which uses the Java field names as keys by default, so renaming a snake_case field changes
 * the JSON it produces. copyOf, equals and hashCode all cover the same fourteen fields and leave
 * is_finish_guide out. A copy therefore keeps its own guide flag, and two beans that differ only
 * in that flag are equal and hash alike.
 */
package com.lantero.game.data.bean.user;

import com.google.gson.Gson;

import java.util.Objects;

public class UserInfoBean {
    /**
     * 会员ID
     */
    private String id;
    /**
     * 会员昵称
     */
    public String nickname;
    /**
     * 会员头像
     */
    private String avatar;
    /**
     * 会员帐号
     */
    private String username;
    /**
     * 注册时间
     */
    private String register_time;
    /**
     * 最近登录时间
     */
    private String login_time;
    /**
     * 本次登录时间
     */
    private String last_login_time;
    private double active_time;
    /**
     * 激活平台
     */
    private String active_type;
    /**
     * 是否完成引导
     */
    private int is_finish_guide;
    /**
     * 是否是试玩账号
     */
    private double is_visitor;
    /**
     * 状态
     */
    private double status;
    /**
     * 金币数量
     */
    private int gold_number;
    /**
     * 零钱总额
     */
    private String pocket_money;
    /**
     * 赚取佣金总额
     */
    private String commission_money;

    public int getIsFinishGuide() {
        return is_finish_guide;
    }

    public String toJsonString() {
        // Builds a fresh Gson on each call and serializes this object's fields reflectively; with
        // default Gson settings, null fields are left out of the output rather than written as
        // null.
        return new Gson().toJson(this);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public double getActive_time() {
        return active_time;
    }

    public void setActive_time(double active_time) {
        this.active_time = active_time;
    }

    public String getActive_type() {
        return active_type;
    }

    public void setActive_type(String active_type) {
        this.active_type = active_type;
    }

    public double getIs_visitor() {
        return is_visitor;
    }

    public void setIs_visitor(double is_visitor) {
        this.is_visitor = is_visitor;
    }

    public double getStatus() {
        return status;
    }

    public void setStatus(double status) {
        this.status = status;
    }

    public int getGold_number() {
        return gold_number;
    }

    public void setGold_number(int gold_number) {
        this.gold_number = gold_number;
    }

    public String getPocket_money() {
        return pocket_money;
    }

    public void setPocket_money(String pocket_money) {
        this.pocket_money = pocket_money;
    }

    public String getCommission_money() {
        return commission_money;
    }

    public void setCommission_money(String commission_money) {
        this.commission_money = commission_money;
    }

    /**
     * 单纯拷贝用户信息所用
     */
    public void copyOf(UserInfoBean userInfoBean) {
        // A null source is ignored and leaves every field of this bean unchanged.
        if (userInfoBean == null) {
            return;
        }
        // Assigns references, so both beans share the same String objects; since Strings are
        // immutable, one bean cannot change the other through them.
        this.nickname = userInfoBean.nickname;
        this.id = userInfoBean.id;
        this.avatar = userInfoBean.avatar;
        this.username = userInfoBean.username;
        this.register_time = userInfoBean.register_time;
        this.login_time = userInfoBean.login_time;
        this.last_login_time = userInfoBean.last_login_time;
        this.active_time = userInfoBean.active_time;
        this.active_type = userInfoBean.active_type;
        this.is_visitor = userInfoBean.is_visitor;
        this.status = userInfoBean.status;
        this.gold_number = userInfoBean.gold_number;
        this.pocket_money = userInfoBean.pocket_money;
        this.commission_money = userInfoBean.commission_money;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserInfoBean)) return false;
        UserInfoBean that = (UserInfoBean) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // how Double computes its hash in hashCode, so equal beans get equal hashes.
        return Double.compare(that.getActive_time(), getActive_time()) == 0 &&
                Double.compare(that.getIs_visitor(), getIs_visitor()) == 0 &&
                Double.compare(that.getStatus(), getStatus()) == 0 &&
                getGold_number() == that.getGold_number() &&
                Objects.equals(getNickname(), that.getNickname()) &&
                Objects.equals(getId(), that.getId()) &&
                Objects.equals(getAvatar(), that.getAvatar()) &&
                Objects.equals(getUsername(), that.getUsername()) &&
                Objects.equals(getRegister_time(), that.getRegister_time()) &&
                Objects.equals(getLogin_time(), that.getLogin_time()) &&
                Objects.equals(getLast_login_time(), that.getLast_login_time()) &&
                Objects.equals(getActive_type(), that.getActive_type()) &&
                Objects.equals(getPocket_money(), that.getPocket_money()) &&
                Objects.equals(getCommission_money(), that.getCommission_money());
    }

    @Override
    public int hashCode() {
        // Hashes the same fourteen fields that equals compares; a field added to one must be added
        // to the other, or equal beans could land in different hash buckets.
        return Objects.hash(getNickname(), getId(), getAvatar(), getUsername(), getRegister_time(), getLogin_time(), getLast_login_time(), getActive_time(), getActive_type(), getIs_visitor(), getStatus(), getGold_number(), getPocket_money(), getCommission_money());
    }

}
