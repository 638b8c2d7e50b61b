// Stand-in for the support library's DialogFragment (obfuscated name m): a kind of n, with the
// dialog left on; hands the work to android.app.DialogFragment.
package android.support.v4.app;

import android.app.Dialog;

public class m extends n {

    // dismiss
    public void a() {
        dismiss();
    }

    // setCancelable
    public void b(boolean cancelable) {
        setCancelable(cancelable);
    }

    // getDialog
    public Dialog b() {
        return getDialog();
    }

    // show
    public void a(v transaction, String tag) {
        show(transaction, tag);
    }

    public int show(FragmentTransaction transaction, String tag) {
        return show(transaction.platform, tag);
    }
}
