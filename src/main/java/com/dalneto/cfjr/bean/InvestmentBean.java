package com.dalneto.cfjr.bean;

/**
 * 投资
 */
public class InvestmentBean {
}
