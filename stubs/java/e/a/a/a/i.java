// Stand-in for a crash reporting kit (the base class of the kits started with c_2).
package e.a.a.a;

public abstract class i {
}
