/*
 * Serializable record of one investment entry: investor, an OperationMethodEnum, an int amount,
 * and the date and way as strings, each behind a plain getter and setter with no checks.
 */
package com.dalneto.cfjr.bean;

import com.dalneto.cfjr.bean.Enum.OperationMethodEnum;

import java.io.Serializable;

public class InvestmentRecordBean implements Serializable {
    /**
     * Changing this value makes instances serialized with the old one fail to deserialize.
     */
    private static final long serialVersionUID = 7725964203904026184L;
    private String investor;
    private OperationMethodEnum operationMethod;
    /**
     * An int, so fractional amounts cannot be held and it reads 0 when unset; createDate stays
     * text and is never parsed here.
     */
    private int amount;
    private String createDate;
    private String investway;


    public String getInvestway() {
        return investway;
    }

    public void setInvestway(String investway) {
        this.investway = investway;
    }

    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }

    public OperationMethodEnum getOperationMethod() {
        return operationMethod;
    }

    public void setOperationMethod(OperationMethodEnum operationMethod) {
        this.operationMethod = operationMethod;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
