/*
 * Receives the integer task codes that the game sends to its host platform.
 */
package com.ralbelix.blockpuzzlecolor;

public interface AdHandler {
    public void active(int activeTask);
}
