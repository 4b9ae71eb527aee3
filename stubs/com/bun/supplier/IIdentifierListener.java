// Stand-in for the MSA OAID SDK (com.bun.supplier), a device service that is not served here.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
