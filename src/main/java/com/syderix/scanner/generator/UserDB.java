/*
 * Holds a single public user ID string and has no behavior.
 */
package com.syderix.scanner.generator;

public class UserDB {
    public String UserID;

}
