/*
 * Request body for the recharge call; Gson writes each public field as a JSON key of the same
 * name, fee being the amount in fen.
 */
package com.lantavex.tongdaobocai.ui.activity;

class RechargeUser
{
    public int productid;
    public int channelid;
    public String usercode;
    public int rechargetype;
    public int fee;
    public RechargeUser(int productid,int channelid,String usercode, int rechargetype,int fee)
    {
        this.productid=productid;
        this.channelid=channelid;
        this.usercode=usercode;
        this.rechargetype=rechargetype;
        this.fee=fee;
    }
}
