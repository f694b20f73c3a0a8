/*
 * Describes one pipeline step: the stage class to instantiate, the arguments it receives when it
 * starts, and an optional listener kept under the name branches. Nodes are made from a
 * PipelineNodeBuilder, whose fluent setters fill fields that the private constructor copies. The
 * builder's static accessors let that constructor read those fields.
 */
package com.bykv.vk.openvk.preload.pipeline;

import com.bykv.vk.openvk.preload.pipeline.listener.PipelineListener;

import unnamed.PipelineErrors;

public final class PipelineNode {
    private PipelineListener branches;
    private Object[] arguments;
    /**
     * Package-visible so branch code can inspect it; endsWithFallback compares it against
     * FallbackPipeline.
     */
    Class<? extends Pipeline> interceptorClass;

    public static final class PipelineNodeBuilder {
        private PipelineListener branches;
        private Object[] arguments;
        private Class<? extends Pipeline> interceptorClass;

        private PipelineNodeBuilder() {
        }

        public final PipelineNodeBuilder arguments(Object... objArr) {
            this.arguments = objArr;
            return this;
        }

        public final PipelineNode build() {
            return new PipelineNode(this, (byte) 0);
        }

        public final PipelineNodeBuilder branches(PipelineListener listener) {
            this.branches = listener;
            return this;
        }

        /**
         * A null class is rejected via PipelineErrors.fail, and the method then returns null
         * rather than the builder.
         */
        public final PipelineNodeBuilder interceptorClass(Class<? extends Pipeline> cls) {
            if (cls == null) {
                PipelineErrors.fail("interceptor class == null");
                return null;
            }
            this.interceptorClass = cls;
            return this;
        }

        public static PipelineNodeBuilder newBuilder() {
            return new PipelineNodeBuilder();
        }

        public static Object[] getArguments(PipelineNodeBuilder pipelineNodeBuilder) {
            return pipelineNodeBuilder.arguments;
        }

        public static PipelineListener getBranches(PipelineNodeBuilder pipelineNodeBuilder) {
            return pipelineNodeBuilder.branches;
        }

        public static Class interceptorClass(PipelineNodeBuilder pipelineNodeBuilder) {
            return pipelineNodeBuilder.interceptorClass;
        }
    }

    private PipelineNode(PipelineNodeBuilder pipelineNodeBuilder) {
        this.interceptorClass = PipelineNodeBuilder.interceptorClass(pipelineNodeBuilder);
        this.branches = PipelineNodeBuilder.getBranches(pipelineNodeBuilder);
        this.arguments = PipelineNodeBuilder.getArguments(pipelineNodeBuilder);
        // A node without a stage class cannot be built. After the failure call, throw null raises
        // a NullPointerException.
        if (this.interceptorClass == null) {
            PipelineErrors.fail("Interceptor class == null");
            throw null;
        }
    }

    public final PipelineListener getBranches() {
        return this.branches;
    }

    public final Object[] getArguments() {
        return this.arguments;
    }

    /**
     * The byte parameter is ignored; construction goes through the private constructor.
     */
    public PipelineNode(PipelineNodeBuilder pipelineNodeBuilder, byte b) {
        this(pipelineNodeBuilder);
    }
}
