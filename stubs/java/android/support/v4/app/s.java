// Stand-in for the support library's FragmentManager (obfuscated name s): hands the work to
// android.app.FragmentManager. StartActivity uses the unobfuscated names as well.
package android.support.v4.app;

import android.app.FragmentManager;

public class s {

    private final FragmentManager manager;

    s(FragmentManager manager) {
        this.manager = manager;
    }

    // beginTransaction
    public v a() {
        return new v(manager.beginTransaction());
    }

    // findFragmentByTag
    public n a(String tag) {
        return (n) manager.findFragmentByTag(tag);
    }

    // findFragmentById
    public n a(int id) {
        return (n) manager.findFragmentById(id);
    }

    public v beginTransaction() {
        return a();
    }

    public n findFragmentByTag(String tag) {
        return a(tag);
    }

    public n findFragmentById(int id) {
        return a(id);
    }
}
