package com.lantavex.tongdaobocai.view;

/**
 * Gson serialises the public field names as JSON keys; constructor arguments fill them by
 * position.
 */
class QuizUser1 {

    public String usercode;
    public String pk;
    public String betcode;
    public float outright;
    public int gold;

    public QuizUser1(String productid, String channelid, String ordercode, float rechargetype, int fee) {
        this.usercode = productid;
        this.pk = channelid;
        this.betcode = ordercode;
        this.outright = rechargetype;
        this.gold = fee;
    }
}
