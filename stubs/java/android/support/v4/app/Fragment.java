// Stand-in for the support library's Fragment: the platform DialogFragment, so that plain
// fragments (n) and dialog fragments (m) share one base. n switches the dialog off.
package android.support.v4.app;

public class Fragment extends android.app.DialogFragment {
}
