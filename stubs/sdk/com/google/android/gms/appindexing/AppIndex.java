// Stand-in for Play services' AppIndex: only its API token, for GoogleApiClient.Builder.addApi.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public class AppIndex {
    public static final Api API = new Api();
}
