// Stand-in for the support library's Fragment (obfuscated name n): hands the work to
// android.app.Fragment. The platform's callbacks reach the obfuscated methods that the app
// overrides; those are no-ops here, so the app's super calls do nothing twice.
package android.support.v4.app;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class n extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform DialogFragment shows a dialog whenever it has no container; only m does.
        if (!(this instanceof m)) {
            setShowsDialog(false);
        }
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        u();
    }

    @Override
    public void onPause() {
        super.onPause();
        v();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        d();
    }

    // onAttach
    public void a(Context context) {
    }

    // onCreate
    public void a(Bundle savedInstanceState) {
    }

    // onCreateView
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    // onActivityCreated
    public void d(Bundle savedInstanceState) {
    }

    // onResume
    public void u() {
    }

    // onPause
    public void v() {
    }

    // onDetach
    public void d() {
    }

    public View t() {
        return getView();
    }

    public Bundle i() {
        return getArguments();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public Context j() {
        return getContext();
    }

    public o k() {
        return (o) getActivity();
    }

    public Resources l() {
        return getResources();
    }

    public s m() {
        FragmentManager manager = getFragmentManager();
        return manager == null ? null : new s(manager);
    }

    public String a(int resId) {
        return getString(resId);
    }

    public String a(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }
}
