package com.calnenex.osdk.dispatch;

/**
 * The two server bases: urlA for plain requests, urlB for requests that carry a file.
 */
public final class RequestConfig {
    /**
     * Stored exactly as given; nothing here adds a slash or a path.
     */
    public final String urlA;
    public final String urlB;

    public RequestConfig(String urlA, String urlB) {
        this.urlA = urlA;
        this.urlB = urlB;
    }

    @Override
    public String toString() {
        return "[RequestConfig urlA:" + urlA + ",urlB:" + urlB + "]";
    }
}
