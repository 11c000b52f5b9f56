/*
 * Declares only initialValue, which every subclass must implement.
 */
package com.melbevo.facebook.launcher;

/**
 * A per-thread cache; initialValue() gives each thread its first value.
 */
abstract class WeakReferenceThreadLocal<T> {
    protected abstract T initialValue();
}
