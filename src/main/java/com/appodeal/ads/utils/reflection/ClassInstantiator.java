package com.appodeal.ads.utils.reflection;

import unnamed.ResultFactory;
import unnamed.ResultHolder;

/**
 * Utils that helps instantiate reflect classes
 */
public final class ClassInstantiator {

    /**
     * @param className - class full identifier
     * @return instance or failure if throws error
     */
    public static Object instantiate(String className) {
        Object failure = null;
        try {
            // Loads with initialize set to false through this class's loader, so static
            // initialization runs at newInstance rather than at lookup.
            Class<?> instance = Class.forName(className, false, ClassInstantiator.class.getClassLoader());
            failure = instance.newInstance();
        } catch (Throwable e) {
            // Catches Throwable, so missing classes and linkage errors are captured as well as
            // exceptions thrown by the constructor.
            failure = ResultFactory.failure(e);
        }
        return unnamed.ResultHolder.success(failure);
    }
}
