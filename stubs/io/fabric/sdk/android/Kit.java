// Stand-in for the Fabric SDK (io.fabric), which no Maven registry serves. Only the kit type that
// Fabric.with(...) accepts is needed here; a kit carries no behaviour of its own.
package io.fabric.sdk.android;

public abstract class Kit {
}
