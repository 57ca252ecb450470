package com.dalneto.cfjr.bean.Enum;

/**
 * 审核方式
 */
public enum OperationMethodEnum {
    
    /** 自动 */
    auto, 
    
    /** 手动 */
    manual;
}
