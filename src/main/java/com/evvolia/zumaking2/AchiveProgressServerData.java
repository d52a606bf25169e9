/*
 * An empty class with no fields or methods.
 */
package com.evvolia.zumaking2;

public class AchiveProgressServerData {
}
