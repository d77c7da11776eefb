/*
 * Holds a type, product id, channel id, device name and version. Gson serializes the
 * package-private fields too, because it reads fields whatever their access.
 */
package com.lantavex.tongdaobocai.ui.activity;

class UserUpdate {

    public int type;
    public String productid;
    String channelid;
    String devicename;
    String version;

    public UserUpdate(int type, String productid, String channelid, String devicename, String
            version) {
        this.type = type;
        this.productid = productid;
        this.channelid = channelid;
        this.devicename = devicename;
        this.version = version;
    }
}
