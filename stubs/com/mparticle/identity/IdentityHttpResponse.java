// Stand-in for mParticle's IdentityHttpResponse (analytics, not rebuilt): a failed identity request's
// HTTP status and errors.
package com.mparticle.identity;

import java.util.ArrayList;
import java.util.List;

public class IdentityHttpResponse {

    private final int httpCode;
    private final List<Error> errors;

    public IdentityHttpResponse(int httpCode, List<Error> errors) {
        this.httpCode = httpCode;
        this.errors = new ArrayList<>(errors);
    }

    public int getHttpCode() {
        return httpCode;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public static class Error {
        public final String code;
        public final String message;

        public Error(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
