/*
 * Empty final class: it declares no fields, methods or behaviour.
 */
package com.app.support;

public final class StringFogImpl {
}
