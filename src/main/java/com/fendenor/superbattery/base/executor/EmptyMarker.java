/*
 * Declares an empty package-private class with no members.
 */
package com.fendenor.superbattery.base.executor;

class EmptyMarker {}
