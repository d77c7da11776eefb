// Stand-in for the old WeChat SDK's BaseReq: the common type of the requests sent by IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
