// Stand-in for the support library's FragmentTransaction (obfuscated name v): hands the work to
// android.app.FragmentTransaction.
package android.support.v4.app;

public class v extends FragmentTransaction {

    v(android.app.FragmentTransaction platform) {
        super(platform);
    }

    // addToBackStack
    public v a(String name) {
        platform.addToBackStack(name);
        return this;
    }

    // add
    public v a(n fragment, String tag) {
        platform.add(fragment, tag);
        return this;
    }

    // commit
    public int b() {
        return platform.commit();
    }
}
