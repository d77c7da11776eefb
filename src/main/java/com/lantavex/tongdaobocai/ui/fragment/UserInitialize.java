/*
 * Holds four public user and device fields set by its one constructor, whose arguments come as
 * type, devicecode, usercode, devicename.
 */
package com.lantavex.tongdaobocai.ui.fragment;

class UserInitialize {
    public String usercode ;
    public String devicename ;
    public String devicecode ;
    public int type;
    public UserInitialize(int type,String devicecode,String usercode ,String devicename){
        this.type =type;
        this.usercode = usercode;
        this.devicename = devicename;
        this.devicecode = devicecode;
    }
}
