/*
 * Request body for the init call: StartActivity fills the four public fields and Gson turns them
 * into JSON keys of the same names.
 */
package com.lantavex.tongdaobocai;

class UserInitialize {
    public int type;
    public String usercode;
    public String devicename;
    public String devicecode;

    public UserInitialize(int type, String usercode, String devicename, String devicecode) {
        this.type = type;
        this.usercode = usercode;
        this.devicename = devicename;
        this.devicecode = devicecode;
    }
}
