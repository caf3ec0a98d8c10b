package com.zalronix.remotemanager.util;

import com.igexin.sdk.PushService;

/**
 * The service that hosts the Getui push connection, registered by MainApplication through
 * PushManager.initialize. The SDK base class does all the work.
 */
public class GetuiPushService extends PushService {
}
