package com.valbeno.healthrecord.favorate;

/**
 * 图表示例的基类 (历史对比页只留了一个字段, 未使用)
 */
public class AbstractDemoChart {
}
