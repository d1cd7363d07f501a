/*
 * Contract for a numeric pool with a current value and a settable maximum.
 */
package dev.pritetra.api;

public interface ResourcePool {
    double current();
    double maximum();
    void set(double value);
    void setMaximum(double value);
    void add(double amount);
    boolean consume(double amount);
    void refill();
}
