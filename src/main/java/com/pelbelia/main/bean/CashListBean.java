/*
 * Data holder for one cash withdrawal record. The payout channel and processing state are integer
 * codes whose meanings are in the field comments, while the amount, business number and time are
 * kept as strings. Each field has a plain getter and setter.
 */
package com.pelbelia.main.bean;

/**
 * 提现记录
 */
public class CashListBean {
    private int type; //0-支付宝 1-微信 2-银行卡 3-线下
    private int state; //0-处理中 1-成功 2-退回
    /**
     * The amount is kept as text, so any arithmetic must parse it first.
     */
    private String amount;
    private String out_biz_no;
    private String addtime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOut_biz_no() {
        return out_biz_no;
    }

    public void setOut_biz_no(String out_biz_no) {
        this.out_biz_no = out_biz_no;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
