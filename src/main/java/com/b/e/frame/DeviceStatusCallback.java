package com.b.e.frame;

/**
 * Listener for device control events of the link (none are reported yet).
 */
public interface DeviceStatusCallback {
}
