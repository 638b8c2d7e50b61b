// Stand-in for the rate dialog library's button listener: a(which) gets the clicked button as
// DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
package d.a.a;

public interface e_2 {
    void a(int which);
}
