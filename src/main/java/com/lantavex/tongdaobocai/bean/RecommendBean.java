package com.lantavex.tongdaobocai.bean;

/**
 * The recommend leagues from /v1/recommand/init: the same shape as the quiz leagues. A league is
 * shown under the tab with its exact name.
 */
public class RecommendBean extends QuizBean {
}
