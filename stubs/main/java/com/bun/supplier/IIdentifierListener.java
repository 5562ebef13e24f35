/*
 * Stand-in for the device identifier supplier's listener (the supplier's library is not part of
 * this project).
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
