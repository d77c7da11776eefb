package com.lantavex.tongdaobocai.bean;

/**
 * Group tables of the champions leagues (/v1/score/ouguan and yaguan): the same shape as the world
 * cup qualifiers' group tables.
 */
public class DataOuGuanBean extends DataYaYuBean {
}
