// Stand-in for the support library's FragmentActivity (obfuscated name o): a platform Activity
// whose fragments are platform fragments.
package android.support.v4.app;

import android.app.Activity;

public class o extends Activity {

    // getSupportFragmentManager
    public s e() {
        return new s(getFragmentManager());
    }
}
