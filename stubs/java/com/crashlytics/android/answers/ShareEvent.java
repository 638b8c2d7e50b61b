// Stand-in for an Answers share event: the share method.
package com.crashlytics.android.answers;

public class ShareEvent {

    private String method;

    public ShareEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    @Override
    public String toString() {
        return "method=" + method;
    }
}
