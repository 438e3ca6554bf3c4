/*
 * Declares no fields and cannot be instantiated, because its only constructor is private.
 */
package com.brideno.permissionskt;

public final class R$style {
  private R$style() {}
}
