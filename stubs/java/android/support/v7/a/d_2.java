// Stand-in for the support library's AppCompatActivity (obfuscated name d_2): a kind of o.
package android.support.v7.a;

import android.support.v4.app.o;
import android.support.v4.app.s;

public class d_2 extends o {

    public s getSupportFragmentManager() {
        return e();
    }
}
