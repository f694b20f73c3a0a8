/*
 * Holder reached through the static instance. It builds one ServiceEventDispatcher when the class
 * is initialized. The dispatcher gets a scope made from hp1.login() plus a bx0 labelled
 * "ApdServicesEventManager", together with the ServiceSettings read from
 * ServiceSettingsHolder.settings.
 */
package com.appodeal.ads.services.ua;

import com.appodeal.ads.SdkConfig;
import com.appodeal.ads.services.ServiceSettings;
import com.appodeal.ads.services.ServiceSettingsHolder;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import unnamed.bx0;
import unnamed.hp1;

public final class ServiceEventManager {

    public final ServiceEventDispatcher dispatcher;

    public static final ServiceEventManager instance = new ServiceEventManager();

    public ServiceEventManager() {
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(hp1.login().plus(new bx0("ApdServicesEventManager")));
        SdkConfig sdkConfig = SdkConfig.instance;
        this.dispatcher = new ServiceEventDispatcher(scope, ((ServiceSettings) ServiceSettingsHolder.settings.getValue()));
    }
}
