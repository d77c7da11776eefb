/*
 * Request holder whose public string fields cover registration, login, ID-card binding, profile
 * completion, recharge binding and content lookups. Each overloaded constructor takes an int flag
 * that picks which fields its positional strings fill. A flag with no matching case leaves every
 * field null. The parameter names follow the argument position, not the field that receives the
 * value.
 */
package com.lantavex.tongdaobocai.utils;

//注册
public class User {
    public String accounts;//注册登录手机号码或者邮箱
    public String verifycode;//验证码

    //身份证注册
    public String idcard;//身份证
    public String name;

    //手机短信验证码登录
    public String mobile;
    //身份证绑定
    public String code;//身份证号
    public String suffix;    //身份证后6位
    public String filebytes;    //身份证照片base64编码

    //完善用户资料
    public String password;    //用户密码
    public String channelid;    //渠道ID
    public String thirdauthorid;    //第三方用户ID
    public String productid;    //内容的产品ID
    public String imageurl;    //用户头像

    //账号充值绑定
    public String rechargeid;	//充值id
    public String usercode;
    public String newsid;
    public String commentid;

    public String value1;
    public String value2;
    public String value3;
    /**
     * Flag 1 puts the string into accounts, flag 2 into rechargeid and flag 3 into usercode. For
     * example, new User(3, x) sets only usercode.
     */
    public User(int flag,String name)
    {
        switch (flag)
        {
        	case 1:
        		this.accounts =name;
        		break;
        	case 2:
        		this.rechargeid=name;
        		break;
        	case 3:
                this.usercode=name;
        }
    }

    /**
     * Flags 1 to 6 map (name, code) to idcard/name, mobile/verifycode, code/suffix, code/password,
     * usercode/newsid and usercode/commentid. So the parameter called name only reaches the name
     * field under flag 1, where it lands in idcard instead.
     */
    public User(int flag, String name, String code)
    {
        switch (flag)
        {
        case 1:
            this.idcard =name;
            this.name=code;
            break;
        case 2:
            this.mobile =name;
            this.verifycode=code;
            break;
        case 3:
            this.code =name;
            this.suffix=code;
            break;
        case 4:
            this.code =name;
            this.password=code;
            break;
        case 5:
            this.usercode=name;
            this.newsid=code;
            break;
            case 6:this.usercode=name;
                this.commentid=code;
        }
    }

    /**
     * Flag 1 fills productId, count and money, which are declared at the end of the class. Flag 2
     * fills accounts, verifycode and password. Flag 3 fills code, suffix and filebytes.
     */
    public User(int flag,String name,String code,String psw)
    {
        switch (flag)
        {
        case 1:
            this.productId =name;
            this.count=code;
            this.money=psw;
            break;
        case 2:this.accounts=name;
            this.verifycode=code;
            this.password=psw;
            break;
            case 3:
                this.code=name;
                this.suffix=code;
                this.filebytes=psw;
        }
    }
    /**
     * Only flag 1 assigns anything.
     */
    public User(int flag,String password,String channelid,String productid,String name)
    {
        switch (flag)
        {
            case 1:
                this.password=password;
                this.channelid=channelid;
                this.productid=productid;
                this.name=name;
        }
    }
    /**
     * Flag 1 sets the same four fields as the five-argument form and also sets mobile.
     */
    public User(int flag,String password,String channelid,String productid,String name,String mobile)
    {
        switch (flag)
        {
            case 1:
                this.password=password;
                this.channelid=channelid;
                this.productid=productid;
                this.name=name;
                this.mobile=mobile;
        }
    }
    /**
     * Same as the six-argument form, plus thirdauthorid and imageurl.
     */
    public User(int flag,String password,String channelid,String productid,String name,String mobile,String thirdauthorid,String imageurl)
    {
        switch (flag)
        {
            case 1:
                this.password=password;
                this.channelid=channelid;
                this.productid=productid;
                this.name=name;
                this.mobile=mobile;
                this.thirdauthorid=thirdauthorid;
                this.imageurl=imageurl;
        }
    }

    /**
     * These three fields are assigned only by flag 1 of the four-argument constructor. productId
     * is a separate field from the lowercase productid.
     */
    public String productId;
    public String count;
    public String money;
}
