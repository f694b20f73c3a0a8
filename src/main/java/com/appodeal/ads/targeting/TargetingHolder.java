/*
 * Singleton whose component is read from TargetingModule.lazyComponent when this class is first
 * initialized.
 */
package com.appodeal.ads.targeting;

public final class TargetingHolder {

    public final TargetingComponent component;

    public static final TargetingHolder instance = new TargetingHolder();

    public TargetingHolder() {
        this.component = (TargetingComponent) TargetingModule.lazyComponent.getValue();
    }
}
