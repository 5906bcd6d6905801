package com.syrovia.common;

/**
 * The owner that a LooperThread is started for.
 */
public interface MessageLooperHost {
}
