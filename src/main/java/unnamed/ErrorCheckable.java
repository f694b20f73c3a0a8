package unnamed;

/** Allows callers to manually check for any error. */
public interface ErrorCheckable {
        /**
         * Throws an error if there is one.
         */
        void maybeThrowError();

        /** Implementation of {@link ErrorCheckable} that does not do any error checking. */
        final class NoOpErrorChecker implements ErrorCheckable {

            /**
             * Never throws. Used where a checker is required but there is no error to report.
             */
            @Override
            public void maybeThrowError() {}
        }
}
