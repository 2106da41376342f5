package com.daltedex.dialer.base.baseutil.net;

/**
 * Settings of the app's requests, made by {@link RequestConfigBuilder}.
 */
public class RequestConfig {
    /**
     * Copied once at build time, so later builder changes do not reach a built config.
     */
    public final boolean debugServer;
    public final boolean adDebugServer;
    public final String debugServerAddress;
    public final int debugPort;
    public final boolean supportGzip;
    public final String webviewUserAgent;

    private RequestConfig(RequestConfigBuilder builder) {
        debugServer = builder.debugServer;
        adDebugServer = builder.adDebugServer;
        debugServerAddress = builder.debugServerAddress;
        debugPort = builder.debugPort;
        supportGzip = builder.supportGzip;
        webviewUserAgent = builder.webviewUserAgent;
    }

    /**
     * Settings left unset keep Java defaults: false for flags, null for the address and user
     * agent, 0 for the port.
     */
    public static class RequestConfigBuilder {
        private boolean debugServer;
        private boolean adDebugServer;
        private String debugServerAddress;
        private int debugPort;
        private boolean supportGzip;
        private String webviewUserAgent;

        public RequestConfigBuilder isDebugServer(boolean debugServer) {
            this.debugServer = debugServer;
            return this;
        }

        public RequestConfigBuilder isAdDebugServer(boolean adDebugServer) {
            this.adDebugServer = adDebugServer;
            return this;
        }

        /**
         * Sets the address, not the flag; the flag is set by isDebugServer.
         */
        public RequestConfigBuilder debugServer(String address) {
            this.debugServerAddress = address;
            return this;
        }

        public RequestConfigBuilder debugPort(int port) {
            this.debugPort = port;
            return this;
        }

        public RequestConfigBuilder supportGzip(boolean supportGzip) {
            this.supportGzip = supportGzip;
            return this;
        }

        public RequestConfigBuilder webviewUserAgent(String userAgent) {
            this.webviewUserAgent = userAgent;
            return this;
        }

        /**
         * Each call returns a new instance, so one builder can make several configs.
         */
        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
