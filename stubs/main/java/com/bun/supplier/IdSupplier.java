/*
 * Stand-in for the device identifier supplier's answer (the supplier's library is not part of
 * this project).
 */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
