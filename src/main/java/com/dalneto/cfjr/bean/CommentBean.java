package com.dalneto.cfjr.bean;

/**
 * 评论
 */
public class CommentBean {
}
