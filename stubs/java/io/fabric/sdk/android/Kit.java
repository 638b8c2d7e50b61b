// Stand-in for a crash reporting kit (the base class of the kits started with Fabric).
package io.fabric.sdk.android;

public abstract class Kit {
}
