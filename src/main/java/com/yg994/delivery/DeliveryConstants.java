/*
 * Declares a final class with no fields or methods.
 */
package com.yg994.delivery;

public final class DeliveryConstants {
}
