package com.dalneto.cfjr.bean;

/**
 * 借款申请
 */
public class BorrowingAppBean {
}
