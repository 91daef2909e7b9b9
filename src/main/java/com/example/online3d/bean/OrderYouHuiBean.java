/*
 * Carries the values of an order discount page: the purchase target, its price, the coin payment
 * figures, the buy and duration terms, and the list of coupons. Each field has a getter and a
 * setter, and toString prints all of them.
 */
package com.example.online3d.bean;

import java.util.List;

public class OrderYouHuiBean extends ParentBean{

    private String targetId;
    private String targetType;
    /**
     * The price is kept as text, so any sum or comparison must parse it first, and a null or
     * non-numeric value fails to parse.
     */
    private String totalPrice;
    private AccountBean account;
    /**
     * This is an int rather than a boolean, so callers must test the number itself. Its values are
     * not checked here.
     */
    private int hasPayPassword;
    private String verifiedMobile;
    private String coinName;
    /**
     * cashRate, coinPayAmount and maxCoin are ints, so rate arithmetic on them is integer
     * arithmetic unless cast. For example, 5 / 2 gives 2.
     */
    private int cashRate;
    private String priceType;
    private int coinPayAmount;
    private int maxCoin;
    private String unitType;
    private String duration;
    private String buyType;
    private int fullCoinPayable;
    private String title;
    /**
     * The list is null until a value is set. toString then prints availableCoupons=null, and
     * callers must check for null before iterating.
     */
    private List<CouponsBean> availableCoupons;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    public int getHasPayPassword() {
        return hasPayPassword;
    }

    public void setHasPayPassword(int hasPayPassword) {
        this.hasPayPassword = hasPayPassword;
    }

    public String getVerifiedMobile() {
        return verifiedMobile;
    }

    public void setVerifiedMobile(String verifiedMobile) {
        this.verifiedMobile = verifiedMobile;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public int getCashRate() {
        return cashRate;
    }

    public void setCashRate(int cashRate) {
        this.cashRate = cashRate;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public int getCoinPayAmount() {
        return coinPayAmount;
    }

    public void setCoinPayAmount(int coinPayAmount) {
        this.coinPayAmount = coinPayAmount;
    }

    public int getMaxCoin() {
        return maxCoin;
    }

    public void setMaxCoin(int maxCoin) {
        this.maxCoin = maxCoin;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public int getFullCoinPayable() {
        return fullCoinPayable;
    }

    public void setFullCoinPayable(int fullCoinPayable) {
        this.fullCoinPayable = fullCoinPayable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * up in this bean.
     */
    public List<CouponsBean> getAvailableCoupons() {
        return availableCoupons;
    }

    public void setAvailableCoupons(List<CouponsBean> availableCoupons) {
        this.availableCoupons = availableCoupons;
    }

    /**
     * Declares no members, so an instance holds no data. Its toString is Object's default form of
     * class name plus hash code, and that is what the account entry shows in the output below.
     */
    public static class AccountBean {
    }

    @Override
    public String toString() {
        return "OrderYouHuiBean{" +
                "targetId='" + targetId + '\'' +
                ", targetType='" + targetType + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", account=" + account +
                ", hasPayPassword=" + hasPayPassword +
                ", verifiedMobile='" + verifiedMobile + '\'' +
                ", coinName='" + coinName + '\'' +
                ", cashRate=" + cashRate +
                ", priceType='" + priceType + '\'' +
                ", coinPayAmount=" + coinPayAmount +
                ", maxCoin=" + maxCoin +
                ", unitType='" + unitType + '\'' +
                ", duration='" + duration + '\'' +
                ", buyType='" + buyType + '\'' +
                ", fullCoinPayable=" + fullCoinPayable +
                ", title='" + title + '\'' +
                ", availableCoupons=" + availableCoupons +
                '}';
    }
}
