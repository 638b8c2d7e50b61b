// Stand-in for the rate dialog library's store choice.
package d.a.a;

public enum h {
    GOOGLEPLAY
}
