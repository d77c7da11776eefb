/*
 * Holds one bet order: user code, pk, bet code, odds as outright and a whole-number gold stake,
 * each set by the constructor.
 */
package com.lantavex.tongdaobocai.view;

class QuizUser {

    public String usercode;
    public String pk;
    public String betcode;
    public float outright;
    public int gold;

    public QuizUser(String usercode, String pk, String betcode, float outright, int gold) {
        this.usercode = usercode;
        this.pk = pk;
        this.betcode = betcode;
        this.outright = outright;
        this.gold = gold;
    }
}
