// Stand-in for the Baidu Mobads native SDK (not served by any registry): request options, unused.
package com.baidu.mobad.feeds;

public class RequestParameters {

    public static class Builder {

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
