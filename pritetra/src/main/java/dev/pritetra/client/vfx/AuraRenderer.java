/*
 * Holds no behavior: a final class whose private constructor blocks instantiation from outside.
 */
package dev.pritetra.client.vfx;

public final class AuraRenderer {
    private AuraRenderer() {}

}
