/*
 * Subclasses PushService without adding or overriding anything, so all behavior is inherited.
 */
package com.melmeno.yfgd.service;

import com.igexin.sdk.PushService;

public final class DemoPushService extends PushService {
}
