// Stand-in for Alibaba push's PushServiceFactory: the push service it hands out does nothing.
package com.alibaba.sdk.android.push.noonesdk;

import android.graphics.Bitmap;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    public static class CloudPushService {
        public void setNotificationLargeIcon(Bitmap icon) {
        }
    }
}
