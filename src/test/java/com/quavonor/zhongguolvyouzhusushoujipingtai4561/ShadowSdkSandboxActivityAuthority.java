package com.quavonor.zhongguolvyouzhusushoujipingtai4561;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Patches the test host, not the app: under Robolectric on SDK 35, ActivityGroup's
 * LocalActivityManager asks this class whether an embedded activity is an SDK sandbox activity and
 * fails on the null system context that Robolectric leaves. An app's activity never is one.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Always false, so an embedded activity is treated as an ordinary activity and not as an
		// SDK sandbox one.
		return false;
	}
}
