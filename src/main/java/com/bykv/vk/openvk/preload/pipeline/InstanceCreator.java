/*
 * Creates pipeline stage instances from their classes. The default creator calls the no-argument
 * constructor, hands any failure to ExceptionHandler and returns null.
 */
package com.bykv.vk.openvk.preload.pipeline;

import unnamed.ExceptionHandler;

public interface InstanceCreator {

    final class DefaultInstanceCreator implements InstanceCreator {
        @Override
        public final <T> T newInstance(Class<T> cls) {
            try {
                return cls.newInstance();
            } catch (Exception e) {
                ExceptionHandler.handle(e);
                return null;
            }
        }
    }

    <T> T newInstance(Class<T> cls);
}
