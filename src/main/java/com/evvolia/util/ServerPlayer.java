/*
 * An empty class with no fields or methods.
 */
package com.evvolia.util;

public class ServerPlayer {
}
