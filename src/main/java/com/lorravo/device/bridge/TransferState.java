package com.lorravo.device.bridge;

/**
 * Transfer bookkeeping of a bridge (the bridge only creates it; nothing reads it).
 */
final class TransferState {
}
