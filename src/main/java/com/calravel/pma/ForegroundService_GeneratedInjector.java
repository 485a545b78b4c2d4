/*
 * Declares the hook through which the dependency graph injects a ForegroundService.
 */
package com.calravel.pma;

public interface ForegroundService_GeneratedInjector {
    void injectForegroundService(ForegroundService foregroundService);
}
