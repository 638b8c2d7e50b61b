// Stand-in for an Answers share event: the share method.
package com.a.a.a;

public class ab {

    private String method;

    /** Sets the share method. */
    public ab a(String method) {
        this.method = method;
        return this;
    }

    @Override
    public String toString() {
        return "method=" + method;
    }
}
