package com.lorravo.device.bridge;

/**
 * Transfer bookkeeping of a bridge (nothing reads it yet).
 */
final class TransferState {
	int pending;
}
