/*
 * Declares an abstract class with no fields or methods.
 */
package com.velrilio.sdk.release;

public abstract class TaskTypeSwitchMap {
}
